/*
 * Handles the journal request result for ConsumerDetailsFragment. Each message first ends the
 * list's pull-to-refresh and passes true to the loading listener. A message with what 1 stores its
 * text in reply and hands it to parseJournals. A message with what 0 clears the fragment's loading
 * state and puts a failure message in the empty view.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.os.Message;

class ConsumerDetailsHandler implements Handler.Callback {

    final ConsumerDetailsFragment fragment;

    ConsumerDetailsHandler(ConsumerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With SmartCardActivity as the listener, true makes the card spinner clickable again.
        fragment.loadingListener.setLoading(true);
        fragment.journalList.onRefreshComplete();
        switch (msg.what) {
            case 1:
                // The raw reply is stored in reply before parsing.
                fragment.reply = (String) msg.obj;
                fragment.parseJournals(fragment.reply);
                break;
            case 0:
                fragment.setLoading(false);
                fragment.emptyView.setText("数据获取失败!");
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}// end class
