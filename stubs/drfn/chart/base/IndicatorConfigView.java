/*
 * Stand-in for the drfn chart engine's indicator configuration view, which this tree does not
 * hold. The colour dialogs tell it that a colour changed; the stand-in has no indicator to apply
 * it to.
 */
package drfn.chart.base;

public class IndicatorConfigView {

    /** A colour or line setting changed: nothing to redraw. */
    public void updateValue() {
    }
}
