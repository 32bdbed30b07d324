package com.solrofen.zuiecity;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int menu=0x7f010000;
  }

  public static final class drawable {
    private drawable() {}

    public static final int app_banner=0x7f020000;
    public static final int com_gaeagame_bbs_gb=0x7f020001;
    public static final int com_gaeagame_bbs_ht=0x7f020002;
    public static final int com_gaeagame_bbs_qj=0x7f020003;
    public static final int com_gaeagame_bbs_sx=0x7f020004;
    public static final int com_hjgame_back=0x7f020005;
    public static final int com_hjgame_bg_exitdialog=0x7f020006;
    public static final int com_hjgame_exitbtn=0x7f020007;
    public static final int com_hjgame_exitbtn_effect=0x7f020008;
    public static final int com_hjgame_exitbtn_selector_comm=0x7f020009;
    public static final int com_hjgame_message_bg=0x7f02000a;
    public static final int hj_float=0x7f02000b;
    public static final int hj_float_bg_line=0x7f02000c;
    public static final int hj_float_focus_left=0x7f02000d;
    public static final int hj_float_focus_right=0x7f02000e;
    public static final int hj_float_logoff_press=0x7f02000f;
    public static final int hj_float_switch_press=0x7f020010;
    public static final int qk_game_load01=0x7f020011;
    public static final int qk_game_load02=0x7f020012;
    public static final int qk_game_load03=0x7f020013;
    public static final int qk_game_load04=0x7f020014;
    public static final int qk_game_load05=0x7f020015;
    public static final int qk_game_load06=0x7f020016;
    public static final int qk_game_load07=0x7f020017;
    public static final int qk_game_load08=0x7f020018;
    public static final int qk_game_loadbg=0x7f020019;
    public static final int qk_game_loading=0x7f02001a;
  }

  public static final class id {
    private id() {}

    public static final int back_bbs=0x7f030000;
    public static final int close_bbs=0x7f030001;
    public static final int forward_bbs=0x7f030002;
    public static final int gridView=0x7f030003;
    public static final int hj_AccountEditText=0x7f030004;
    public static final int hj_AccountTextView=0x7f030005;
    public static final int hj_PasswordEidtText=0x7f030006;
    public static final int hj_PasswordTextView=0x7f030007;
    public static final int hj_btn_cancel=0x7f030008;
    public static final int hj_btn_close=0x7f030009;
    public static final int hj_btn_ok=0x7f03000a;
    public static final int hj_linear=0x7f03000b;
    public static final int hj_tv_message=0x7f03000c;
    public static final int hj_tv_title=0x7f03000d;
    public static final int qk_img_loading=0x7f03000e;
    public static final int reload_bbs=0x7f03000f;
    public static final int rl_bbs=0x7f030010;
    public static final int title_bbs=0x7f030011;
    public static final int unitySurfaceView=0x7f030012;
    public static final int wv_zixun=0x7f030013;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main=0x7f040000;
    public static final int com_gaeagame_bbs_dialog=0x7f040001;
    public static final int com_hjgame_exit_dialog=0x7f040002;
    public static final int com_hjgame_login_dialog=0x7f040003;
    public static final int qk_game_view_loading=0x7f040004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int app_icon=0x7f050000;
    public static final int app_icon_round=0x7f050001;
  }

  public static final class string {
    private string() {}

    public static final int FreeformWindowOrientation_landscape=0x7f060000;
    public static final int FreeformWindowOrientation_portrait=0x7f060001;
    public static final int FreeformWindowSize_maximize=0x7f060002;
    public static final int FreeformWindowSize_phone=0x7f060003;
    public static final int FreeformWindowSize_tablet=0x7f060004;
    public static final int app_name=0x7f060005;
    public static final int game_view_content_description=0x7f060006;
    public static final int hj_account=0x7f060007;
    public static final int hj_back_game=0x7f060008;
    public static final int hj_exit_game=0x7f060009;
    public static final int hj_exit_tip=0x7f06000a;
    public static final int hj_password=0x7f06000b;
  }

  public static final class style {
    private style() {}

    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
    public static final int BaseUnityTheme=0x7f070002;
    public static final int HJ_ExitDialogTheme=0x7f070003;
    public static final int Translucent_NoTitle=0x7f070004;
    public static final int UnityThemeSelector=0x7f070005;
    public static final int UnityThemeSelector_Translucent=0x7f070006;
    public static final int qk_game_style_loading=0x7f070007;
  }
}
