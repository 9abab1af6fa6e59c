/*
 * Login-row click handler from the side menu; it runs AccountHelper.logout on the fragment's
 * current activity.
 */
package cn.edu.cylerex.app;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
  final LeftFragment fragment;

  LogoutClickListener(LeftFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    AccountHelper.logout(fragment.getActivity());
  }
}
