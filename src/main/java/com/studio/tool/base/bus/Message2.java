/*
 * Carries a message as an int code in what, plus optional payload slots obj, str, arg and extra,
 * and holds the table of named int codes to put in what. Each constructor fills a fixed subset of
 * slots and leaves the rest at Java defaults: null for the object and string slots, 0 for arg. A
 * receiver therefore has to know from the code which slots were set. The fields are public and
 * mutable, so any holder can change a message after it is built.
 */
package com.studio.tool.base.bus;

public class Message2 {
    /**
     * Each constant's value equals the number in its name, and no two constants share a value, so
     * comparing what against one of them matches exactly one name. The blank-line groups do not
     * follow numeric order. A new code must use a value not already listed, or two names would
     * become indistinguishable.
     */
    public static final int CODE_30=30;
    public static final int CODE_129=129;
    public static final int CODE_772=772;
    public static final int CODE_290=290;

    public static final int CODE_130=130;
    public static final int CODE_773=773;
    public static final int CODE_292=292;

    public static final int CODE_131=131;
    public static final int CODE_790=790;
    public static final int CODE_293=293;

    public static final int CODE_145=145;
    public static final int CODE_849=849;
    public static final int CODE_32=32;

    public static final int CODE_146=146;
    public static final int CODE_850=850;
    public static final int CODE_33=33;

    public static final int CODE_161=161;
    public static final int CODE_851=851;
    public static final int CODE_34=34;
    public static final int CODE_272=272;

    public static final int CODE_852=852;
    public static final int CODE_35=35;
    public static final int CODE_273=273;

    public static final int CODE_853=853;
    public static final int CODE_41=41;
    public static final int CODE_274=274;

    public static final int CODE_854=854;
    public static final int CODE_42=42;
    public static final int CODE_275=275;

    public static final int CODE_823=823;
    public static final int CODE_43=43;
    public static final int CODE_280=280;

    public static final int CODE_864=864;
    public static final int CODE_44=44;
    public static final int CODE_281=281;

    public static final int CODE_865=865;
    public static final int CODE_45=45;
    public static final int CODE_291=291;

    public static final int CODE_866=866;
    public static final int CODE_46=46;
    public static final int CODE_294=294;

    public static final int CODE_867=867;
    public static final int CODE_47=47;
    public static final int CODE_295=295;

    public static final int CODE_868=868;
    public static final int CODE_48=48;
    public static final int CODE_512=512;

    public static final int CODE_896=896;
    public static final int CODE_49=49;
    public static final int CODE_513=513;

    public static final int CODE_897=897;
    public static final int CODE_50=50;
    public static final int CODE_514=514;

    public static final int CODE_898=898;
    public static final int CODE_51=51;
    public static final int CODE_515=515;

    public static final int CODE_899=899;
    public static final int CODE_52=52;
    public static final int CODE_517=517;

    public static final int CODE_900=900;
    public static final int CODE_53=53;
    public static final int CODE_518=518;

    public static final int CODE_54=54;
    public static final int CODE_519=519;

    public static final int CODE_55=55;
    public static final int CODE_520=520;

    public static final int CODE_56=56;
    public static final int CODE_521=521;

    public static final int CODE_57=57;
    public static final int CODE_528=528;

    public static final int CODE_64=64;
    public static final int CODE_529=529;

    public static final int CODE_65=65;
    public static final int CODE_530=530;

    public static final int CODE_66=66;
    public static final int CODE_531=531;

    public static final int CODE_67=67;
    public static final int CODE_532=532;

    public static final int CODE_68=68;
    public static final int CODE_533=533;

    public static final int CODE_69=69;
    public static final int CODE_534=534;

    public static final int CODE_9=9;
    public static final int CODE_70=70;
    public static final int CODE_535=535;

    public static final int CODE_16=16;
    public static final int CODE_71=71;
    public static final int CODE_553=553;

    public static final int CODE_17=17;
    public static final int CODE_72=72;
    public static final int CODE_536=536;

    public static final int CODE_18=18;
    public static final int CODE_74=74;
    public static final int CODE_537=537;

    public static final int CODE_19=19;
    public static final int CODE_81=81;
    public static final int CODE_882=882;

    public static final int CODE_20=20;
    public static final int CODE_82=82;
    public static final int CODE_883=883;
    public static final int CODE_276=276;

    public static final int CODE_83=83;
    public static final int CODE_884=884;
    public static final int CODE_309=309;

    public static final int CODE_89=89;
    public static final int CODE_544=544;
    public static final int CODE_277=277;

    public static final int CODE_84=84;
    public static final int CODE_545=545;
    public static final int CODE_288=288;

    public static final int CODE_90=90;
    public static final int CODE_546=546;
    public static final int CODE_279=279;

    public static final int CODE_93=93;
    public static final int CODE_547=547;
    public static final int CODE_21=21;

    public static final int CODE_94=94;
    public static final int CODE_548=548;
    public static final int CODE_22=22;

    public static final int CODE_96=96;
    public static final int CODE_549=549;
    public static final int CODE_23=23;

    public static final int CODE_97=97;
    public static final int CODE_550=550;
    public static final int CODE_24=24;

    public static final int CODE_98=98;
    public static final int CODE_551=551;
    public static final int CODE_25=25;

    public static final int CODE_99=99;
    public static final int CODE_85=85;
    public static final int CODE_26=26;

    public static final int CODE_113=113;
    public static final int CODE_86=86;
    public static final int CODE_31=31;

    public static final int CODE_114=114;
    public static final int CODE_768=768;
    public static final int CODE_27=27;

    public static final int CODE_115=115;
    public static final int CODE_769=769;
    public static final int CODE_28=28;

    public static final int CODE_116=116;
    public static final int CODE_770=770;
    public static final int CODE_29=29;


    public static final int CODE_128=128;
    public static final int CODE_771=771;



    /**
     * Selects how a receiver reads the other slots; every constructor sets it, and it is the only
     * slot the one-argument constructor sets.
     */
    public int what;

    public Object obj;

    /**
     * Stays 0 when a constructor without an int parameter is used, so a receiver cannot tell an
     * explicit 0 from an absent value.
     */
    public int arg;

    /**
     * No constructor assigns this slot, so it stays null unless a caller sets the field directly
     * after construction.
     */
    public Object extra;

    public Message2(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    /**
     * Left null by every constructor that takes no String.
     */
    public String str;


    public Message2(int what, Object obj, String str) {
        this.what = what;
        this.obj = obj;
        this.str = str;
    }

    /**
     * Leaves str and extra null.
     */
    public Message2(int what, Object obj, int arg) {
        this.what = what;
        this.obj = obj;
        this.arg = arg;
    }

    public Message2(int what, Object obj, String str, int arg) {
        this.what = what;
        this.obj = obj;
        this.str = str;
        this.arg = arg;
    }

    /**
     * Sets only the code; obj, str and extra stay null and arg stays 0, for messages that need no
     * payload.
     */
    public Message2(int what) {
        this.what = what;
    }
}
