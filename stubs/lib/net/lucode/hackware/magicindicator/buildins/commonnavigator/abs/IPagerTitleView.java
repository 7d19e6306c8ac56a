// Stand-in for MagicIndicator's IPagerTitleView (library not served): a tab title that shows
// whether its page is the current one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}
