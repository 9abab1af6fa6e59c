/*
 * Form for posting a found card: a date button and a time button preset to now, a place spinner
 * filled from the pospickcard array, and a release button. onCreateView wires each button to its
 * own listener, and the date and time listeners share one Calendar. ReleaseSubmitListener receives
 * the root view, both buttons and the place list. Replies are handled by PickCardReleaseHandler.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PickCardRelease extends ExpandFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    String handedInPlace, pickContact, reply, pickTime, ownerId, pickPlace;
    Spinner locationSpinner;
    @SuppressLint("HandlerLeak")
    Handler handler = new PickCardReleaseHandler(this);
    Boolean isHandedIn;

    static int counter = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smartcardpickreleasefragment, container, false);
        setLoading(false);
        Button datePickButton = (Button) rootView.findViewById(R.id.datepick);
        Button timePickButton = (Button) rootView.findViewById(R.id.timepick);
        // The one Calendar is handed to both pick listeners, so they work on the same date-time
        // object.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        datePickButton.setText(simpleDateFormat.format(new Date()));
        // The time button shows hours and minutes in 24-hour form.
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        timePickButton.setText(simpleDateFormat.format(new Date()));
        this.locationSpinner = (Spinner) rootView.findViewById(R.id.spinnerloc);
        Resources res = getResources();
        // The same array backs the spinner and is passed to ReleaseSubmitListener, so a spinner
        // position points to the same text in both.
        String[] selections = res.getStringArray(R.array.pospickcard);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.smartcardpickspinner, selections);
        this.locationSpinner.setAdapter(adapter);
        // Starts on the first place.
        this.locationSpinner.setSelection(0);
        this.locationSpinner.setOnItemSelectedListener(this);
        datePickButton.setOnClickListener(new ReleaseDateClickListener(this, calendar, datePickButton));
        timePickButton.setOnClickListener(new ReleaseTimeClickListener(this, calendar, timePickButton));
        ((Button) rootView.findViewById(R.id.releasebt)).setOnClickListener(new ReleaseSubmitListener(this, rootView, datePickButton, timePickButton, selections));
        return rootView;
    }

    /**
     * Selection changes need no handling here, and both callbacks are empty.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
