package com.dorvivio.android.font.nat.script.b;

/**
 * One font read from an XML description under assets/xml: its display name, the file under
 * assets/fonts, the ttf name handed to the preview, and an image name.
 */
public class FontInfo {
    public String name;
    public String fileName;
    private String ttf;
    private String image;

    public FontInfo(String name, String fileName, String ttf, String image) {
        this.name = name;
        this.fileName = fileName;
        this.ttf = ttf;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    /**
     * The name shown to the user; the XML descriptions carry only one name.
     */
    public String getDisplayName() {
        return name;
    }

    public String getTtf() {
        return ttf;
    }

    @Override
    public String toString() {
        return "FontInfo{name=" + name + ", fileName=" + fileName + ", ttf=" + ttf + ", image=" + image + "}";
    }
}
