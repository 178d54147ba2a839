package unnamed;

/**
 * Every field is a compile-time constant, so javac copies each value into the classes that read
 * it. Changing a value here does nothing for callers until they are recompiled too. The values run
 * in steps of one from 2131231094 to 2131231493 with no holes, one per field, 400 in all. Each
 * value is a distinct int, so two names never share one, and adding a field means giving it a
 * value not used here.
 */
public final class DrawableIds {

	/**
	 * First and lowest value. A value's position in the run is its value minus 2131231094. For
	 * example, emoji_1f4a0 = 2131231376 sits at 2131231376 - 2131231094 = 282, so 282 fields come
	 * before it.
	 */
	public static final int emoji_1f350 = 2131231094;
	public static final int emoji_1f351 = 2131231095;
	public static final int emoji_1f352 = 2131231096;
	public static final int emoji_1f353 = 2131231097;
	public static final int emoji_1f354 = 2131231098;
	public static final int emoji_1f355 = 2131231099;
	public static final int emoji_1f356 = 2131231100;
	public static final int emoji_1f357 = 2131231101;
	public static final int emoji_1f358 = 2131231102;
	public static final int emoji_1f359 = 2131231103;
	public static final int emoji_1f35a = 2131231104;
	public static final int emoji_1f35b = 2131231105;
	public static final int emoji_1f35c = 2131231106;
	public static final int emoji_1f35d = 2131231107;
	public static final int emoji_1f35e = 2131231108;
	public static final int emoji_1f35f = 2131231109;
	public static final int emoji_1f360 = 2131231110;
	public static final int emoji_1f361 = 2131231111;
	public static final int emoji_1f362 = 2131231112;
	public static final int emoji_1f363 = 2131231113;
	public static final int emoji_1f364 = 2131231114;
	public static final int emoji_1f365 = 2131231115;
	public static final int emoji_1f366 = 2131231116;
	public static final int emoji_1f367 = 2131231117;
	public static final int emoji_1f368 = 2131231118;
	public static final int emoji_1f369 = 2131231119;
	public static final int emoji_1f36a = 2131231120;
	public static final int emoji_1f36b = 2131231121;
	public static final int emoji_1f36c = 2131231122;
	public static final int emoji_1f36d = 2131231123;
	public static final int emoji_1f36e = 2131231124;
	public static final int emoji_1f36f = 2131231125;
	public static final int emoji_1f370 = 2131231126;
	public static final int emoji_1f371 = 2131231127;
	public static final int emoji_1f372 = 2131231128;
	public static final int emoji_1f373 = 2131231129;
	public static final int emoji_1f374 = 2131231130;
	public static final int emoji_1f375 = 2131231131;
	public static final int emoji_1f376 = 2131231132;
	public static final int emoji_1f377 = 2131231133;
	public static final int emoji_1f378 = 2131231134;
	public static final int emoji_1f379 = 2131231135;
	public static final int emoji_1f37a = 2131231136;
	public static final int emoji_1f37b = 2131231137;
	public static final int emoji_1f37c = 2131231138;
	/**
	 * The hex suffix jumps from 1f37c to 1f380, skipping four, while the value still rises by one
	 * (2131231138 to 2131231139). A value can't be worked out from the suffix by adding the same
	 * offset to both. From here on, value minus suffix is smaller than it was above.
	 */
	public static final int emoji_1f380 = 2131231139;
	public static final int emoji_1f381 = 2131231140;
	public static final int emoji_1f382 = 2131231141;
	public static final int emoji_1f383 = 2131231142;
	public static final int emoji_1f384 = 2131231143;
	public static final int emoji_1f385 = 2131231144;
	public static final int emoji_1f386 = 2131231145;
	public static final int emoji_1f387 = 2131231146;
	public static final int emoji_1f388 = 2131231147;
	public static final int emoji_1f389 = 2131231148;
	public static final int emoji_1f38a = 2131231149;
	public static final int emoji_1f38b = 2131231150;
	public static final int emoji_1f38c = 2131231151;
	public static final int emoji_1f38d = 2131231152;
	public static final int emoji_1f38e = 2131231153;
	public static final int emoji_1f38f = 2131231154;
	public static final int emoji_1f390 = 2131231155;
	public static final int emoji_1f391 = 2131231156;
	public static final int emoji_1f392 = 2131231157;
	public static final int emoji_1f393 = 2131231158;
	/**
	 * The suffix jumps from 1f393 to 1f3a0 but the value steps by one (2131231158 to 2131231159).
	 * The value-to-suffix gap shifts again at this point.
	 */
	public static final int emoji_1f3a0 = 2131231159;
	public static final int emoji_1f3a1 = 2131231160;
	public static final int emoji_1f3a2 = 2131231161;
	public static final int emoji_1f3a3 = 2131231162;
	public static final int emoji_1f3a4 = 2131231163;
	public static final int emoji_1f3a5 = 2131231164;
	public static final int emoji_1f3a6 = 2131231165;
	public static final int emoji_1f3a7 = 2131231166;
	public static final int emoji_1f3a8 = 2131231167;
	public static final int emoji_1f3a9 = 2131231168;
	public static final int emoji_1f3aa = 2131231169;
	public static final int emoji_1f3ab = 2131231170;
	public static final int emoji_1f3ac = 2131231171;
	public static final int emoji_1f3ad = 2131231172;
	public static final int emoji_1f3ae = 2131231173;
	public static final int emoji_1f3af = 2131231174;
	public static final int emoji_1f3b0 = 2131231175;
	public static final int emoji_1f3b1 = 2131231176;
	public static final int emoji_1f3b2 = 2131231177;
	public static final int emoji_1f3b3 = 2131231178;
	public static final int emoji_1f3b4 = 2131231179;
	public static final int emoji_1f3b5 = 2131231180;
	public static final int emoji_1f3b6 = 2131231181;
	public static final int emoji_1f3b7 = 2131231182;
	public static final int emoji_1f3b8 = 2131231183;
	public static final int emoji_1f3b9 = 2131231184;
	public static final int emoji_1f3ba = 2131231185;
	public static final int emoji_1f3bb = 2131231186;
	public static final int emoji_1f3bc = 2131231187;
	public static final int emoji_1f3bd = 2131231188;
	public static final int emoji_1f3be = 2131231189;
	public static final int emoji_1f3bf = 2131231190;
	public static final int emoji_1f3c0 = 2131231191;
	public static final int emoji_1f3c1 = 2131231192;
	public static final int emoji_1f3c2 = 2131231193;
	public static final int emoji_1f3c3 = 2131231194;
	public static final int emoji_1f3c4 = 2131231195;
	/**
	 * The suffix skips from 1f3c4 to 1f3c6 with no field for 1f3c5, yet the values stay adjacent
	 * (2131231195, 2131231196). Code that builds a name from a suffix and looks it up by
	 * reflection finds no field for a skipped suffix.
	 */
	public static final int emoji_1f3c6 = 2131231196;
	public static final int emoji_1f3c7 = 2131231197;
	public static final int emoji_1f3c8 = 2131231198;
	public static final int emoji_1f3c9 = 2131231199;
	public static final int emoji_1f3ca = 2131231200;
	/**
	 * The suffix jumps from 1f3ca to 1f3e0 while the value steps from 2131231200 to 2131231201.
	 */
	public static final int emoji_1f3e0 = 2131231201;
	public static final int emoji_1f3e1 = 2131231202;
	public static final int emoji_1f3e2 = 2131231203;
	public static final int emoji_1f3e3 = 2131231204;
	public static final int emoji_1f3e4 = 2131231205;
	public static final int emoji_1f3e5 = 2131231206;
	public static final int emoji_1f3e6 = 2131231207;
	public static final int emoji_1f3e7 = 2131231208;
	public static final int emoji_1f3e8 = 2131231209;
	public static final int emoji_1f3e9 = 2131231210;
	public static final int emoji_1f3ea = 2131231211;
	public static final int emoji_1f3eb = 2131231212;
	public static final int emoji_1f3ec = 2131231213;
	public static final int emoji_1f3ed = 2131231214;
	public static final int emoji_1f3ee = 2131231215;
	public static final int emoji_1f3ef = 2131231216;
	public static final int emoji_1f3f0 = 2131231217;
	/**
	 * The suffix moves from 1f3f0 to 1f400 and the value steps by one (2131231217 to 2131231218).
	 * Both orderings stay ascending, so sorting by name or by value gives the same order.
	 */
	public static final int emoji_1f400 = 2131231218;
	public static final int emoji_1f401 = 2131231219;
	public static final int emoji_1f402 = 2131231220;
	public static final int emoji_1f403 = 2131231221;
	public static final int emoji_1f404 = 2131231222;
	public static final int emoji_1f405 = 2131231223;
	public static final int emoji_1f406 = 2131231224;
	public static final int emoji_1f407 = 2131231225;
	public static final int emoji_1f408 = 2131231226;
	public static final int emoji_1f409 = 2131231227;
	public static final int emoji_1f40a = 2131231228;
	public static final int emoji_1f40b = 2131231229;
	public static final int emoji_1f40c = 2131231230;
	public static final int emoji_1f40d = 2131231231;
	public static final int emoji_1f40e = 2131231232;
	public static final int emoji_1f40f = 2131231233;
	public static final int emoji_1f410 = 2131231234;
	public static final int emoji_1f411 = 2131231235;
	public static final int emoji_1f412 = 2131231236;
	public static final int emoji_1f413 = 2131231237;
	public static final int emoji_1f414 = 2131231238;
	public static final int emoji_1f415 = 2131231239;
	public static final int emoji_1f416 = 2131231240;
	public static final int emoji_1f417 = 2131231241;
	public static final int emoji_1f418 = 2131231242;
	public static final int emoji_1f419 = 2131231243;
	public static final int emoji_1f41a = 2131231244;
	public static final int emoji_1f41b = 2131231245;
	public static final int emoji_1f41c = 2131231246;
	public static final int emoji_1f41d = 2131231247;
	public static final int emoji_1f41e = 2131231248;
	public static final int emoji_1f41f = 2131231249;
	public static final int emoji_1f420 = 2131231250;
	public static final int emoji_1f421 = 2131231251;
	public static final int emoji_1f422 = 2131231252;
	public static final int emoji_1f423 = 2131231253;
	public static final int emoji_1f424 = 2131231254;
	public static final int emoji_1f425 = 2131231255;
	public static final int emoji_1f426 = 2131231256;
	public static final int emoji_1f427 = 2131231257;
	public static final int emoji_1f428 = 2131231258;
	public static final int emoji_1f429 = 2131231259;
	public static final int emoji_1f42a = 2131231260;
	public static final int emoji_1f42b = 2131231261;
	public static final int emoji_1f42c = 2131231262;
	public static final int emoji_1f42d = 2131231263;
	public static final int emoji_1f42e = 2131231264;
	public static final int emoji_1f42f = 2131231265;
	public static final int emoji_1f430 = 2131231266;
	public static final int emoji_1f431 = 2131231267;
	public static final int emoji_1f432 = 2131231268;
	public static final int emoji_1f433 = 2131231269;
	public static final int emoji_1f434 = 2131231270;
	public static final int emoji_1f435 = 2131231271;
	public static final int emoji_1f436 = 2131231272;
	public static final int emoji_1f437 = 2131231273;
	public static final int emoji_1f438 = 2131231274;
	public static final int emoji_1f439 = 2131231275;
	public static final int emoji_1f43a = 2131231276;
	public static final int emoji_1f43b = 2131231277;
	public static final int emoji_1f43c = 2131231278;
	public static final int emoji_1f43d = 2131231279;
	public static final int emoji_1f43e = 2131231280;
	/**
	 * The suffix skips 1f43f, going from 1f43e to 1f440, while the values 2131231280 and
	 * 2131231281 stay adjacent.
	 */
	public static final int emoji_1f440 = 2131231281;
	/**
	 * The suffix skips 1f441, going from 1f440 to 1f442, while the value steps by one to
	 * 2131231282. Two single gaps this close together shift the value-to-suffix gap twice within
	 * two fields.
	 */
	public static final int emoji_1f442 = 2131231282;
	public static final int emoji_1f443 = 2131231283;
	public static final int emoji_1f444 = 2131231284;
	public static final int emoji_1f445 = 2131231285;
	public static final int emoji_1f446 = 2131231286;
	public static final int emoji_1f447 = 2131231287;
	public static final int emoji_1f448 = 2131231288;
	public static final int emoji_1f449 = 2131231289;
	public static final int emoji_1f44a = 2131231290;
	public static final int emoji_1f44b = 2131231291;
	public static final int emoji_1f44c = 2131231292;
	public static final int emoji_1f44d = 2131231293;
	public static final int emoji_1f44e = 2131231294;
	public static final int emoji_1f44f = 2131231295;
	public static final int emoji_1f450 = 2131231296;
	public static final int emoji_1f451 = 2131231297;
	public static final int emoji_1f452 = 2131231298;
	public static final int emoji_1f453 = 2131231299;
	public static final int emoji_1f454 = 2131231300;
	public static final int emoji_1f455 = 2131231301;
	public static final int emoji_1f456 = 2131231302;
	public static final int emoji_1f457 = 2131231303;
	public static final int emoji_1f458 = 2131231304;
	public static final int emoji_1f459 = 2131231305;
	public static final int emoji_1f45a = 2131231306;
	public static final int emoji_1f45b = 2131231307;
	public static final int emoji_1f45c = 2131231308;
	public static final int emoji_1f45d = 2131231309;
	public static final int emoji_1f45e = 2131231310;
	public static final int emoji_1f45f = 2131231311;
	public static final int emoji_1f460 = 2131231312;
	public static final int emoji_1f461 = 2131231313;
	public static final int emoji_1f462 = 2131231314;
	public static final int emoji_1f463 = 2131231315;
	public static final int emoji_1f464 = 2131231316;
	public static final int emoji_1f465 = 2131231317;
	public static final int emoji_1f466 = 2131231318;
	public static final int emoji_1f467 = 2131231319;
	public static final int emoji_1f468 = 2131231320;
	public static final int emoji_1f469 = 2131231321;
	public static final int emoji_1f46a = 2131231322;
	public static final int emoji_1f46b = 2131231323;
	public static final int emoji_1f46c = 2131231324;
	public static final int emoji_1f46d = 2131231325;
	public static final int emoji_1f46e = 2131231326;
	public static final int emoji_1f46f = 2131231327;
	public static final int emoji_1f470 = 2131231328;
	public static final int emoji_1f471 = 2131231329;
	public static final int emoji_1f472 = 2131231330;
	public static final int emoji_1f473 = 2131231331;
	public static final int emoji_1f474 = 2131231332;
	public static final int emoji_1f475 = 2131231333;
	public static final int emoji_1f476 = 2131231334;
	public static final int emoji_1f477 = 2131231335;
	public static final int emoji_1f478 = 2131231336;
	public static final int emoji_1f479 = 2131231337;
	public static final int emoji_1f47a = 2131231338;
	public static final int emoji_1f47b = 2131231339;
	public static final int emoji_1f47c = 2131231340;
	public static final int emoji_1f47d = 2131231341;
	public static final int emoji_1f47e = 2131231342;
	public static final int emoji_1f47f = 2131231343;
	public static final int emoji_1f480 = 2131231344;
	public static final int emoji_1f481 = 2131231345;
	public static final int emoji_1f482 = 2131231346;
	public static final int emoji_1f483 = 2131231347;
	public static final int emoji_1f484 = 2131231348;
	public static final int emoji_1f485 = 2131231349;
	public static final int emoji_1f486 = 2131231350;
	public static final int emoji_1f487 = 2131231351;
	public static final int emoji_1f488 = 2131231352;
	public static final int emoji_1f489 = 2131231353;
	public static final int emoji_1f48a = 2131231354;
	public static final int emoji_1f48b = 2131231355;
	public static final int emoji_1f48c = 2131231356;
	public static final int emoji_1f48d = 2131231357;
	public static final int emoji_1f48e = 2131231358;
	public static final int emoji_1f48f = 2131231359;
	public static final int emoji_1f490 = 2131231360;
	public static final int emoji_1f491 = 2131231361;
	public static final int emoji_1f492 = 2131231362;
	public static final int emoji_1f493 = 2131231363;
	public static final int emoji_1f494 = 2131231364;
	public static final int emoji_1f495 = 2131231365;
	public static final int emoji_1f496 = 2131231366;
	public static final int emoji_1f497 = 2131231367;
	public static final int emoji_1f498 = 2131231368;
	public static final int emoji_1f499 = 2131231369;
	public static final int emoji_1f49a = 2131231370;
	public static final int emoji_1f49b = 2131231371;
	public static final int emoji_1f49c = 2131231372;
	public static final int emoji_1f49d = 2131231373;
	public static final int emoji_1f49e = 2131231374;
	public static final int emoji_1f49f = 2131231375;
	/**
	 * Example of the offset rule: 2131231376 - 2131231094 = 282. The suffix 1f4a0 minus the first
	 * suffix 1f350 is 0x150, or 336. The two differ by 54 because of the gaps above.
	 */
	public static final int emoji_1f4a0 = 2131231376;
	public static final int emoji_1f4a1 = 2131231377;
	public static final int emoji_1f4a2 = 2131231378;
	public static final int emoji_1f4a3 = 2131231379;
	public static final int emoji_1f4a4 = 2131231380;
	public static final int emoji_1f4a5 = 2131231381;
	public static final int emoji_1f4a6 = 2131231382;
	public static final int emoji_1f4a7 = 2131231383;
	public static final int emoji_1f4a8 = 2131231384;
	public static final int emoji_1f4a9 = 2131231385;
	public static final int emoji_1f4aa = 2131231386;
	public static final int emoji_1f4ab = 2131231387;
	public static final int emoji_1f4ac = 2131231388;
	public static final int emoji_1f4ad = 2131231389;
	public static final int emoji_1f4ae = 2131231390;
	public static final int emoji_1f4af = 2131231391;
	public static final int emoji_1f4b0 = 2131231392;
	public static final int emoji_1f4b1 = 2131231393;
	public static final int emoji_1f4b2 = 2131231394;
	public static final int emoji_1f4b3 = 2131231395;
	public static final int emoji_1f4b4 = 2131231396;
	public static final int emoji_1f4b5 = 2131231397;
	public static final int emoji_1f4b6 = 2131231398;
	public static final int emoji_1f4b7 = 2131231399;
	public static final int emoji_1f4b8 = 2131231400;
	public static final int emoji_1f4b9 = 2131231401;
	public static final int emoji_1f4ba = 2131231402;
	public static final int emoji_1f4bb = 2131231403;
	public static final int emoji_1f4bc = 2131231404;
	public static final int emoji_1f4bd = 2131231405;
	public static final int emoji_1f4be = 2131231406;
	public static final int emoji_1f4bf = 2131231407;
	public static final int emoji_1f4c0 = 2131231408;
	public static final int emoji_1f4c1 = 2131231409;
	public static final int emoji_1f4c2 = 2131231410;
	public static final int emoji_1f4c3 = 2131231411;
	public static final int emoji_1f4c4 = 2131231412;
	public static final int emoji_1f4c5 = 2131231413;
	public static final int emoji_1f4c6 = 2131231414;
	public static final int emoji_1f4c7 = 2131231415;
	public static final int emoji_1f4c8 = 2131231416;
	public static final int emoji_1f4c9 = 2131231417;
	public static final int emoji_1f4ca = 2131231418;
	public static final int emoji_1f4cb = 2131231419;
	public static final int emoji_1f4cc = 2131231420;
	public static final int emoji_1f4cd = 2131231421;
	public static final int emoji_1f4ce = 2131231422;
	public static final int emoji_1f4cf = 2131231423;
	public static final int emoji_1f4d0 = 2131231424;
	public static final int emoji_1f4d1 = 2131231425;
	public static final int emoji_1f4d2 = 2131231426;
	public static final int emoji_1f4d3 = 2131231427;
	public static final int emoji_1f4d4 = 2131231428;
	public static final int emoji_1f4d5 = 2131231429;
	public static final int emoji_1f4d6 = 2131231430;
	public static final int emoji_1f4d7 = 2131231431;
	public static final int emoji_1f4d8 = 2131231432;
	public static final int emoji_1f4d9 = 2131231433;
	public static final int emoji_1f4da = 2131231434;
	public static final int emoji_1f4db = 2131231435;
	public static final int emoji_1f4dc = 2131231436;
	public static final int emoji_1f4dd = 2131231437;
	public static final int emoji_1f4de = 2131231438;
	public static final int emoji_1f4df = 2131231439;
	public static final int emoji_1f4e0 = 2131231440;
	public static final int emoji_1f4e1 = 2131231441;
	public static final int emoji_1f4e2 = 2131231442;
	public static final int emoji_1f4e3 = 2131231443;
	public static final int emoji_1f4e4 = 2131231444;
	public static final int emoji_1f4e5 = 2131231445;
	public static final int emoji_1f4e6 = 2131231446;
	public static final int emoji_1f4e7 = 2131231447;
	public static final int emoji_1f4e8 = 2131231448;
	public static final int emoji_1f4e9 = 2131231449;
	public static final int emoji_1f4ea = 2131231450;
	public static final int emoji_1f4eb = 2131231451;
	public static final int emoji_1f4ec = 2131231452;
	public static final int emoji_1f4ed = 2131231453;
	public static final int emoji_1f4ee = 2131231454;
	public static final int emoji_1f4ef = 2131231455;
	public static final int emoji_1f4f0 = 2131231456;
	public static final int emoji_1f4f1 = 2131231457;
	public static final int emoji_1f4f2 = 2131231458;
	public static final int emoji_1f4f3 = 2131231459;
	public static final int emoji_1f4f4 = 2131231460;
	public static final int emoji_1f4f5 = 2131231461;
	public static final int emoji_1f4f6 = 2131231462;
	public static final int emoji_1f4f7 = 2131231463;
	/**
	 * The suffix skips 1f4f8, going from 1f4f7 to 1f4f9, while the value steps by one (2131231463
	 * to 2131231464).
	 */
	public static final int emoji_1f4f9 = 2131231464;
	public static final int emoji_1f4fa = 2131231465;
	public static final int emoji_1f4fb = 2131231466;
	public static final int emoji_1f4fc = 2131231467;
	/**
	 * The suffix jumps from 1f4fc to 1f500 while the value steps by one (2131231467 to
	 * 2131231468).
	 */
	public static final int emoji_1f500 = 2131231468;
	public static final int emoji_1f501 = 2131231469;
	public static final int emoji_1f502 = 2131231470;
	public static final int emoji_1f503 = 2131231471;
	public static final int emoji_1f504 = 2131231472;
	public static final int emoji_1f505 = 2131231473;
	public static final int emoji_1f506 = 2131231474;
	public static final int emoji_1f507 = 2131231475;
	public static final int emoji_1f508 = 2131231476;
	public static final int emoji_1f509 = 2131231477;
	public static final int emoji_1f50a = 2131231478;
	public static final int emoji_1f50b = 2131231479;
	public static final int emoji_1f50c = 2131231480;
	public static final int emoji_1f50d = 2131231481;
	public static final int emoji_1f50e = 2131231482;
	public static final int emoji_1f50f = 2131231483;
	public static final int emoji_1f510 = 2131231484;
	public static final int emoji_1f511 = 2131231485;
	public static final int emoji_1f512 = 2131231486;
	public static final int emoji_1f513 = 2131231487;
	public static final int emoji_1f514 = 2131231488;
	public static final int emoji_1f515 = 2131231489;
	public static final int emoji_1f516 = 2131231490;
	public static final int emoji_1f517 = 2131231491;
	public static final int emoji_1f518 = 2131231492;
	/**
	 * Last and highest value, 2131231493, which is 2131231094 + 399. A field added after this one
	 * would take the next value only if nothing else already uses it.
	 */
	public static final int emoji_1f519 = 2131231493;

}
