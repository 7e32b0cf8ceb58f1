// Stand-in for MPAndroidChart's Highlight: handed to the marker with the touched point; the app reads nothing from it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
