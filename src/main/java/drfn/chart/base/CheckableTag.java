/*
 * Pairs a tag, a display name and a checked flag, all fixed by the constructor and only read back
 * through getters.
 */
package drfn.chart.base;

class CheckableTag {

    private String tag;
    private String name;
    private boolean check;

    public CheckableTag(String tag, String name, boolean check) {
        this.tag = tag;
        this.name = name;
        this.check = check;

    }

    public boolean getCheck() {return check;}

    public String getName() {return name;}

    public String getTag() {return tag;}
}
