/*
 * Keeps the room's guide points in step with the types pager, passing the page and fraction of
 * each scroll step to the indicator. Selection and scroll state changes are ignored.
 */
package sstore;

import android.support.v4.view.ViewPager;

/** 
 * 滑动的页面上引导栏的监听
 */
class GuidePageListener implements ViewPager.OnPageChangeListener {
	final AudioRoomFragment room;

  GuidePageListener(AudioRoomFragment room) {
    this.room = room;
  }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		room.guidePoints.moveIndicator(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
