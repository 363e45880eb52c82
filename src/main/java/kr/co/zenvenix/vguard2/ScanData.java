/*
 * Mutable holder of four strings describing one scan result: package name, path, virus name and
 * type. The no-argument constructor sets each text field to an empty string and type to "1".
 */
package kr.co.zenvenix.vguard2;

public class ScanData {
    private String pkgName;
    private String path;
    private String virusName;
    private String type;

    public ScanData(){
        this.pkgName = "";
        this.path = "";
        this.virusName = "";
        this.type = "1";
    }
    /**
     * Arguments are stored as given, so nulls passed here stay null, and the setters overwrite
     * fields without any checks.
     */
    public ScanData(String pkgName, String path, String vname, String type){
        this.pkgName = pkgName;
        this.path = path;
        this.virusName = vname;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getType() {
        return type;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setPath(String path) {
        this.path = path;

    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;

    }

    public void setType(String type) {
        this.type = type;

    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

}
