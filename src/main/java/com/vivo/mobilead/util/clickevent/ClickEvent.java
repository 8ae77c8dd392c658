package com.vivo.mobilead.util.clickevent;

/** Something that happened after an ad's click (e.g. the opened page came back), for the ad's listener. */
public class ClickEvent {
}
