// Stand-in for NewbieGuide 2.4.0 (not served by any registry): a layout placed beside a highlight (the app passes none).
package com.app.hubert.guide.model;

public class RelativeGuide {
}
