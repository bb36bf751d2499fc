package com.calrodex.yubuscandal.common;

import java.util.ArrayList;

public class Global {
    /** The server's address, the one setting that every URL and photo address is built from. */
    public static final String SERVER = System.getProperty("yubuscandal.server", "http://203.0.113.10");

    public static ArrayList<Dictionary> menuList = new ArrayList<>();
    public static ArrayList<Dictionary> adList = new ArrayList<>();
    public static ArrayList<String> addrList1 = new ArrayList<>();
    public static ArrayList<String> addrList2 = new ArrayList<>();

    public static String BANNER_IMG = "";
    public static String BANNER_URL = "";
    public static String CHARGE_IMG = "";
}
