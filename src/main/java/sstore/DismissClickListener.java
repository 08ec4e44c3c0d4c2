/*
 * Any click on the attached view calls dismiss on whatever b.a returns for the held controller;
 * the clicked view itself is ignored.
 */
package sstore;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	private com.umeng.socialize.controller.impl.b controller;

	public DismissClickListener(com.umeng.socialize.controller.impl.b controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		com.umeng.socialize.controller.impl.b.a(this.controller).dismiss();
	}
}
