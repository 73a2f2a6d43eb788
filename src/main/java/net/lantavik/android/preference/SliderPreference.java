/*
 * A dialog preference that picks a float 0..1 with a seek bar of 10000 steps. mValue holds the
 * value: it is set at start from the persisted or default value, and later through setValue. The
 * dialog's bar is loaded from mValue and read back when the dialog closes.
 */
package net.lantavik.android.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A dialog preference with a slider; stores the value as a float 0..1 under its key. Its android:summary
 * may be a string array: then the summary is the entry that matches the current value.
 */
public class SliderPreference extends DialogPreference {

    protected static final int SEEKBAR_RESOLUTION = 10000;
    protected float mValue;
    protected CharSequence[] mSummaries;
    private SeekBar mSeekBar;

    public SliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.slider_preference_dialog);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderPreference);
        int summaryId = a.getResourceId(R.styleable.SliderPreference_android_summary, 0);
        // Only an array resource is kept as mSummaries. A plain string summary leaves it null, and
        // getSummary then falls back to the normal summary.
        if (summaryId != 0 && "array".equals(context.getResources().getResourceTypeName(summaryId))) {
            mSummaries = context.getResources().getTextArray(summaryId);
        }
        a.recycle();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getFloat(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, mValue (0 before anything is set) is the fallback if nothing has been
        // persisted yet.
        setValue(restoreValue ? getPersistedFloat(mValue) : (Float) defaultValue);
    }

    @Override
    public CharSequence getSummary() {
        if (mSummaries == null) {
            return super.getSummary();
        }
        // Splits 0..1 into equal bands. With three entries, 0.25 gives index 0 and 0.5 gives 1,
        // while 1.0 gives 3, which is capped to the last index, 2.
        int index = Math.min((int) (mValue * mSummaries.length), mSummaries.length - 1);
        return mSummaries[index];
    }

    public void setValue(float value) {
        // Clamping comes before persisting, so out-of-range input such as 1.3 is stored as 1.
        value = Math.max(0, Math.min(value, 1));
        if (shouldPersist()) {
            persistFloat(value);
        }
        // Listeners are notified only on a real change, which lets an array summary follow the new
        // value.
        if (value != mValue) {
            mValue = value;
            notifyChanged();
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mSeekBar = view.findViewById(R.id.slider_preference_seekbar);
        mSeekBar.setMax(SEEKBAR_RESOLUTION);
        mSeekBar.setProgress((int) (mValue * SEEKBAR_RESOLUTION));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Progress 2500 reads back as 0.25. It is read even on cancel, but stored only when the
        // result is positive and the listener accepts it.
        float value = mSeekBar.getProgress() / (float) SEEKBAR_RESOLUTION;
        if (positiveResult && callChangeListener(value)) {
            setValue(value);
        }
    }
}
