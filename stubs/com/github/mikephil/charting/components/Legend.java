// Stand-in for MPAndroidChart's Legend: the custom entries are kept; nothing is drawn.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, LINE }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    public List<LegendEntry> mEntries = new ArrayList<>();

    /**
     * Only keeps the list; MPAndroidChart copies it and marks the legend custom.
     */
    public void setCustom(List<LegendEntry> entries) {
        mEntries = entries;
    }

    public void setForm(LegendForm shape) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }
}
