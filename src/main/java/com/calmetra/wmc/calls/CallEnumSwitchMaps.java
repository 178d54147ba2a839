/*
 * Holds lookup arrays that turn enum constants from the call library into fixed case numbers. Each
 * array is sized by its enum's values().length and indexed by ordinal(), so a switch that reads it
 * matches on the stored number and does not depend on the enum's ordinal order. Any slot not
 * filled here keeps the int default 0, which equals none of the case numbers. Each static block
 * fills one array and catches NoSuchFieldError for each constant separately, so a constant missing
 * from the enum at run time leaves its slot at 0 and class initialisation does not fail.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;

/**
 * Helper class holding generated switch maps for enums
 */
class CallEnumSwitchMaps
{
   /**
    * Maps each modify-call-type reason to case numbers 1 to 7 in the order listed below; the array
    * exists before the block that fills it because static initialisers run in text order.
    */
   static final int[] $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason=new int[CallDefinitions.ModifyCallTypeStateReason.values().length];
   static
   {
      // Each assignment has its own try, so one missing constant does not stop the remaining
      // assignments.
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_INCOMING.ordinal()]=1;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_OUTGOING.ordinal()]=2;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED.ordinal()]=3;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE.ordinal()]=4;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS.ordinal()]=5;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         // Unknown gets 6 and rejected termination gets 7, so the termination reasons are numbered
         // 3, 4, 5 and 7 rather than as one unbroken run.
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_UNKNOWN.ordinal()]=6;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED.ordinal()]=7;
      }
      catch( NoSuchFieldError ignore ) {}
   }
   /**
    * Only two modify-call-type states get numbers, 1 for in progress and 2 for null; any state not
    * listed reads as 0.
    */
   static final int[] $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeState=new int[CallDefinitions.ModifyCallTypeState.values().length];
   static
   {
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeState[CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_IN_PROGRESS.ordinal()]=1;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeState[CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_NULL.ordinal()]=2;
      }
      catch( NoSuchFieldError ignore ) {}
   }
   /**
    * Media status numbers run from 1 to 5; because the length comes from values() at run time, a
    * status not listed still has a slot, holding 0, and causes no index error.
    */
   static final int[] $SwitchMap$com$wit$wcl$Call$MediaStatus=new int[Call.MediaStatus.values().length];
   static
   {
      try {
         $SwitchMap$com$wit$wcl$Call$MediaStatus[Call.MediaStatus.MEDIASTATUS_ACTIVE.ordinal()]=1;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$MediaStatus[Call.MediaStatus.MEDIASTATUS_NONE.ordinal()]=2;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$MediaStatus[Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD.ordinal()]=3;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$MediaStatus[Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD.ordinal()]=4;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$MediaStatus[Call.MediaStatus.MEDIASTATUS_ERROR.ordinal()]=5;
      }
      catch( NoSuchFieldError ignore ) {}
   }
   /**
    * Disconnect reasons take numbers 1 to 10; the two somewhere-else cancellations get their own
    * numbers, 7 and 8, separate from the plain cancel at 1.
    */
   static final int[] $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason=new int[Call.DisconnectedStateReason.values().length];
   static
   {
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CANCELED.ordinal()]=1;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_TERMINATED.ordinal()]=2;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CONNECTION_ERROR.ordinal()]=3;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_INVALID.ordinal()]=4;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CONNECTION_LOST.ordinal()]=5;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_TIMEOUT.ordinal()]=6;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE.ordinal()]=7;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE.ordinal()]=8;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         // Declined is 9, and detached, next, gets 10, the highest number in this map.
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_DECLINED.ordinal()]=9;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_DETACHED.ordinal()]=10;
      }
      catch( NoSuchFieldError ignore ) {}
   }
   /**
    * Call states take numbers 1 to 7, which follow this block's order and not the enum's ordinals;
    * for example STATE_CONNECTED stores 6 at whatever index its ordinal() gives.
    */
   static final int[] $SwitchMap$com$wit$wcl$Call$State=new int[Call.State.values().length];
   static
   {
      try {
         $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_NULL.ordinal()]=1;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CALLING.ordinal()]=2;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_RINGING.ordinal()]=3;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTING.ordinal()]=4;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_UNKNOWN.ordinal()]=5;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTED.ordinal()]=6;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_DISCONNECTED.ordinal()]=7;
      }
      catch( NoSuchFieldError ignore ) {}
   }
   /**
    * Call types take numbers 1 to 9: the four voice variants get 1 to 4, the four video variants
    * get 5 to 8, and unknown gets 9.
    */
   static final int[] $SwitchMap$com$wit$wcl$CallDefinitions$CallType=new int[CallDefinitions.CallType.values().length];
   static
   {
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VOICE.ordinal()]=1;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VOICE_ONLY.ordinal()]=2;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VOICE_BREAKOUT.ordinal()]=3;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VOICE_ONLY_BREAKOUT.ordinal()]=4;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VIDEO.ordinal()]=5;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY.ordinal()]=6;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT.ordinal()]=7;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT.ordinal()]=8;
      }
      catch( NoSuchFieldError ignore ) {}
      try {
         // Unknown is last at 9; since the array length comes from values(), ordinal() of every
         // constant is a valid index.
         $SwitchMap$com$wit$wcl$CallDefinitions$CallType[CallDefinitions.CallType.CALLTYPE_UNKNOWN.ordinal()]=9;
      }
      catch( NoSuchFieldError ignore ) {}
   }
}
