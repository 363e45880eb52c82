package com.norsania.mi.ocr;

/**
 * A button of the screen caption bar, read from the caption button file: its id, name, image,
 * what it links to and how the linked screen opens.
 */
public class CaptionButton {
    /** Sizes in pixels, set by MenuManager from the screen size. */
    public static int CAPTION_HEIGHT;
    public static int BUTTON_WIDTH;
    public static int BUTTON_HEIGHT;

    public String m_strButtonId;
    public String m_strButtonName;
    public String m_strImageFileName;
    /** 1: a screen file, 2: a special menu, 5: a web page; else a screen number. */
    public int m_nLinkType;
    public String m_strLinkInfo;
    public int m_nOpenType;
}
