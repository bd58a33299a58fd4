// Stand-in for android-pickers' LineConfig: the wheel's divider look (colour, alpha, ratio); the
// list dialog the stand-in pickers show draws Android's own dividers.
package cn.addapp.pickers.common;

public class LineConfig {
    private int color;
    private int alpha;
    private float ratio;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
