package com.dorrofen.drawpoker6.app;

public final class R {



    public static final class xml {
        public static final int preferences=0x7f040000;
        public static final int style=0x7f040001;
    }
    public static final class style {
                public static final int AppTheme=0x7f0a0000;
    }
    public static final class string {
                public static final int app_name=0x7f070001;
                public static final int button_font_size_summary=0x7f070002;
                public static final int button_font_size_title=0x7f070003;
                public static final int credit_font_size_summary=0x7f070004;
                public static final int credit_font_size_title=0x7f070005;
                public static final int font_size_dialog_title=0x7f070006;
                public static final int gameover_font_size_summary=0x7f070007;
                public static final int gameover_font_size_title=0x7f070008;
                public static final int hold_font_size_summary=0x7f070009;
                public static final int hold_font_size_title=0x7f07000a;
                public static final int paytable_font_size_summary=0x7f07000b;
                public static final int paytable_font_size_title=0x7f07000c;
                public static final int swXXXdp=0x7f070000;
    }
    public static final class raw {
        public static final int coin1=0x7f050000;
        public static final int dealendwin=0x7f050001;
        public static final int flip=0x7f050002;
        public static final int hold1=0x7f050003;
        public static final int hold2=0x7f050004;
        public static final int shuffle=0x7f050005;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main_landscape=0x7f030001;
        public static final int bet_amount_fragment_layout=0x7f030002;
    }
    public static final class id {
        public static final int CreditLayout1=0x7f0b0020;
        public static final int InsertMoneyLayout=0x7f0b0034;
        public static final int PurchaseLayout=0x7f0b0036;
        public static final int RoyalCountLayout=0x7f0b0040;
        public static final int RoyalCountLayoutText=0x7f0b0041;
        public static final int ScreenLayoutInfo=0x7f0b0039;
        public static final int ScreenLayoutSwText=0x7f0b003a;
        public static final int ScreenLayoutText=0x7f0b003b;
        public static final int VerticalLayout0=0x7f0b0001;
        public static final int WinnerLayout=0x7f0b0030;
        public static final int backButton=0x7f0b004b;
        public static final int betCreditText=0x7f0b0047;
        public static final int betDownButton=0x7f0b0045;
        public static final int betHeaderText=0x7f0b0046;
        public static final int betUpButton=0x7f0b0049;
        public static final int betValueText=0x7f0b0048;
        public static final int cardButton1=0x7f0b002b;
        public static final int cardButton2=0x7f0b002c;
        public static final int cardButton3=0x7f0b002d;
        public static final int cardButton4=0x7f0b002e;
        public static final int cardButton5=0x7f0b002f;
        public static final int cardLayout1=0x7f0b002a;
        public static final int dealButton=0x7f0b0033;
        public static final int dealButtonLayout=0x7f0b0032;
        public static final int denomButton1=0x7f0b0042;
        public static final int denomButton2=0x7f0b0043;
        public static final int denomButton3=0x7f0b0044;
        public static final int freeplaybutton=0x7f0b0037;
        public static final int handBoarder1=0x7f0b001d;
        public static final int handBoarder2=0x7f0b001a;
        public static final int handBoarder3=0x7f0b0017;
        public static final int handBoarder4=0x7f0b0014;
        public static final int handBoarder5=0x7f0b0011;
        public static final int handBoarder6=0x7f0b000e;
        public static final int handBoarder7=0x7f0b000b;
        public static final int handBoarder8=0x7f0b0008;
        public static final int handBoarder9=0x7f0b0005;
        public static final int handPay1=0x7f0b001f;
        public static final int handPay2=0x7f0b001c;
        public static final int handPay3=0x7f0b0019;
        public static final int handPay4=0x7f0b0016;
        public static final int handPay5=0x7f0b0013;
        public static final int handPay6=0x7f0b0010;
        public static final int handPay7=0x7f0b000d;
        public static final int handPay8=0x7f0b000a;
        public static final int handPay9=0x7f0b0007;
        public static final int handText1=0x7f0b001e;
        public static final int handText2=0x7f0b001b;
        public static final int handText3=0x7f0b0018;
        public static final int handText4=0x7f0b0015;
        public static final int handText5=0x7f0b0012;
        public static final int handText6=0x7f0b000f;
        public static final int handText7=0x7f0b000c;
        public static final int handText8=0x7f0b0009;
        public static final int handText9=0x7f0b0006;
        public static final int holdText1=0x7f0b0025;
        public static final int holdText2=0x7f0b0026;
        public static final int holdText3=0x7f0b0027;
        public static final int holdText4=0x7f0b0028;
        public static final int holdText5=0x7f0b0029;
        public static final int imageBillIn=0x7f0b0035;
        public static final int imageView=0x7f0b003c;
        public static final int imageView2=0x7f0b003d;
        public static final int imageView3=0x7f0b003e;
        public static final int imageView4=0x7f0b003f;
        public static final int main_screen_layout=0x7f0b0000;
        public static final int muteButton=0x7f0b004c;
        public static final int payTableLayout1=0x7f0b0004;
        public static final int purchasebutton=0x7f0b0038;
        public static final int settingLayout=0x7f0b0002;
        public static final int settingsButton=0x7f0b004a;
        public static final int settingsButton1=0x7f0b0003;
        public static final int textCredits=0x7f0b0021;
        public static final int textHighest=0x7f0b0022;
        public static final int winText=0x7f0b0024;
        public static final int winlayout1=0x7f0b0023;
        public static final int winnerImage=0x7f0b0031;
    }
    public static final class drawable {
        public static final int back_button=0x7f020000;
        public static final int betbg=0x7f020001;
        public static final int betdown=0x7f020002;
        public static final int betup=0x7f020003;
        public static final int bg00=0x7f020004;
        public static final int bg01=0x7f020005;
        public static final int bg03=0x7f020006;
        public static final int bill100b=0x7f020007;
        public static final int c2=0x7f020008;
        public static final int c3=0x7f020009;
        public static final int c4=0x7f02000a;
        public static final int c5=0x7f02000b;
        public static final int c6=0x7f02000c;
        public static final int c7=0x7f02000d;
        public static final int c8=0x7f02000e;
        public static final int c9=0x7f02000f;
        public static final int ca=0x7f020010;
        public static final int cardback2=0x7f020011;
        public static final int cj2=0x7f020012;
        public static final int ck2=0x7f020013;
        public static final int cq2=0x7f020014;
        public static final int ct=0x7f020015;
        public static final int d2=0x7f020016;
        public static final int d3=0x7f020017;
        public static final int d4=0x7f020018;
        public static final int d5=0x7f020019;
        public static final int d6=0x7f02001a;
        public static final int d7=0x7f02001b;
        public static final int d8=0x7f02001c;
        public static final int d9=0x7f02001d;
        public static final int da=0x7f02001e;
        public static final int dealbtn=0x7f02001f;
        public static final int dealbtn2=0x7f020020;
        public static final int dealbtn3=0x7f020021;
        public static final int denom1d=0x7f020022;
        public static final int denom1d_gray=0x7f020023;
        public static final int denom25c=0x7f020024;
        public static final int denom25c_gray=0x7f020025;
        public static final int denom50c=0x7f020026;
        public static final int denom50c_gray=0x7f020027;
        public static final int denom5d=0x7f020028;
        public static final int denom5d_gray=0x7f020029;
        public static final int dj2=0x7f02002a;
        public static final int dk2=0x7f02002b;
        public static final int dq2=0x7f02002c;
        public static final int dt=0x7f02002d;
        public static final int h2=0x7f02002e;
        public static final int h3=0x7f02002f;
        public static final int h4=0x7f020030;
        public static final int h5=0x7f020031;
        public static final int h6=0x7f020032;
        public static final int h7=0x7f020033;
        public static final int h8=0x7f020034;
        public static final int h9=0x7f020035;
        public static final int ha=0x7f020036;
        public static final int help_button=0x7f020037;
        public static final int hj2=0x7f020038;
        public static final int hk2=0x7f020039;
        public static final int hq2=0x7f02003a;
        public static final int ht=0x7f02003b;
        public static final int ic_action_help=0x7f02003c;
        public static final int ic_action_next_item=0x7f02003d;
        public static final int ic_action_overflow_turned=0x7f02003e;
        public static final int ic_action_previous_item=0x7f02003f;
        public static final int ic_action_settings=0x7f020040;
        public static final int ic_action_volume_muted=0x7f020041;
        public static final int ic_launcher=0x7f020042;
        public static final int mute_button=0x7f020043;
        public static final int s2=0x7f020044;
        public static final int s3=0x7f020045;
        public static final int s4=0x7f020046;
        public static final int s5=0x7f020047;
        public static final int s6=0x7f020048;
        public static final int s7=0x7f020049;
        public static final int s8=0x7f02004a;
        public static final int s9=0x7f02004b;
        public static final int sa=0x7f02004c;
        public static final int settings_button=0x7f02004d;
        public static final int sj2=0x7f02004e;
        public static final int sk2=0x7f02004f;
        public static final int sq2=0x7f020050;
        public static final int st=0x7f020051;
        public static final int unmute_button=0x7f020052;
        public static final int vegas1=0x7f020053;
        public static final int winner=0x7f020054;
    }
    public static final class dimen {
                public static final int CreditDefaultFontSizeLandscape=0x7f060000;
                public static final int CreditDefaultFontSizePortrait=0x7f060001;
                public static final int DealDefaultFontSizeLandscape=0x7f060002;
                public static final int DealDefaultFontSizePortrait=0x7f060003;
                public static final int GameOverDefaultFontSizeLandscape=0x7f060004;
                public static final int GameOverDefaultFontSizePortrait=0x7f060005;
                public static final int HoldDefaultFontSizeLandscape=0x7f060006;
                public static final int HoldDefaultFontSizePortrait=0x7f060007;
                public static final int PayTableDefaultFontSizePortrait=0x7f060008;
                public static final int SettingsBetFontSize=0x7f060009;
                public static final int SettingsBetNumberFontSize=0x7f06000a;
    }
    public static final class color {
        public static final int NeonColor00=0x7f090000;
        public static final int NeonColor01=0x7f090001;
        public static final int PayTableColor00=0x7f090002;
        public static final int PayTableColor01=0x7f090003;
        public static final int PayTableColor02=0x7f090004;
        public static final int PayTableColor03=0x7f090005;
        public static final int PayTableColor04=0x7f090006;
        public static final int PayTableColor05=0x7f090007;
        public static final int PayTableColor06=0x7f090008;
        public static final int PayTableColor07=0x7f090009;
        public static final int PayTableColor08=0x7f09000a;
        public static final int PayTableColor09=0x7f09000b;
        public static final int PayTableColor10=0x7f09000c;
        public static final int PayTableColor11=0x7f09000d;
    }
    public static final class attr {
    }
    public static final class array {
        public static final int backgroundArray=0x7f080000;
        public static final int backgroundValues=0x7f080001;
    }
}
