// Stand-in for MPAndroidChart's Highlight: the project reads none of its members.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
