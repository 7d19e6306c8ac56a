// Stand-in for MagicIndicator's IPagerIndicator (library not served): marks the current tab
// among the navigator's title views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    void onPageSelected(ViewGroup titles, int position);
}
