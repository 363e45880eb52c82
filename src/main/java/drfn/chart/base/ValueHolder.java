/*
 * Wraps one string value set at construction and returned unchanged.
 */
package drfn.chart.base;

class ValueHolder {

    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {return value;}

}
