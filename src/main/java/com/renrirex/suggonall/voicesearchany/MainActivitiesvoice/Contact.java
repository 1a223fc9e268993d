package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

/**
 * One saved search: the text, its icon as PNG bytes and the flag letter ("a" to "v") that picks
 * the action History repeats for it.
 */
public class Contact {

    private String fName;
    private byte[] image;
    private String flag;

    public Contact(String fName, byte[] image, String flag) {
        this.fName = fName;
        this.image = image;
        this.flag = flag;
    }

    public String getFName() {
        return fName;
    }

    public byte[] getImage() {
        return image;
    }

    public String getFlag() {
        return flag;
    }
}
