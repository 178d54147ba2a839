package com.calmetra.wmc.media.camera;

public enum CaptureMode
{
	
	/** Formulário de captura genérico */
	NONE,
	/** Ecrã de captura de stickers para selfie */
	SELFIE_STICKER,
	/** Ecrã de captura com editor de imagens */
	SKETCH_IMAGE;

}
