/*
 * Wraps one deferred setChecked call on a given switch, so CheckSwitchButton can post a state
 * change to its message queue.
 */
package cn.edu.cylerex.i.utils;

class CheckedTask implements Runnable {
    final CheckSwitchButton mButton;
    private final boolean mChecked;

    CheckedTask(CheckSwitchButton button, boolean checked) {
        mButton = button;
        mChecked = checked;
    }

    @Override
    public void run() {
        mButton.setChecked(mChecked);
    }
}
