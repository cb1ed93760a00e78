package com.telrovex.sdk;

public final class R {
   public static final class drawable {
     public static final int bg_dailog_print_cancel = 2131230822;
     public static final int bg_dialog = 2131230823;
   }
   public static final class id {
     public static final int message = 2131296667;
     public static final int messageTextView = 2131296668;
     public static final int tv_cancel = 2131296954;
     public static final int view = 2131297009;
   }
   public static final class layout {
     public static final int view_xprogressdialog_spot_cancel = 2131493054;
   }
   public static final class string {
     public static final int cancel = 2131755063;
     public static final int zzdy = 2131755435;
   }
}
