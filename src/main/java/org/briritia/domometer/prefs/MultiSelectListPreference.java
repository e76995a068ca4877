/*
 * List preference whose dialog lets several entries be checked. The selected array keeps one flag
 * per entry, in entry order, and setEntries replaces it with an all-false array whenever the
 * entries change. restoreSelection turns flags on from the stored value, and onDialogClosed writes
 * the checked values back joined with "|". updateSummary lists the checked labels or falls back to
 * the XML summary. Callers can also read and set the selection as lists of Long, which needs
 * numeric entry values.
 */
package org.briritia.domometer.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List preference that allows multiple selections
 *
 * Selected entry values are stored as one string joined with "|".
 *
 */
public class MultiSelectListPreference extends ListPreference {

    /**
     * Index i matches getEntries()[i] and getEntryValues()[i]; the array is null until entries
     * exist.
     */
    boolean[] selected;
    private String defaultSummary;

    /**
     * @param entries labels to display on the dialog
     * @param entryValues values to store
     */
    public final void setEntriesFromLists(List entries, List entryValues) {
        int count = entries.size();
        // An empty list leaves entries, values and flags unchanged. Each element must be a
        // CharSequence, and entryValues needs at least as many items as entries.
        if (count == 0) {
            return;
        }

        selected = new boolean[count];

        CharSequence[] cs1 = new CharSequence[count];
        CharSequence[] cs2 = new CharSequence[count];

        for (int i = 0; i < count; i++) {
            cs1[i] = (CharSequence) entries.get(i);
            cs2[i] = (CharSequence) entryValues.get(i);
        }

        setEntries(cs1);
        setEntryValues(cs2);

        restoreSelection();
        updateSummary();
    }

    /**
     * @param entries labels to display on the dialog
     * @param entryValues values to store
     */
    public final void setEntriesAndValues(CharSequence[] entries, CharSequence[] entryValues) {
        selected = new boolean[entries.length];
        setEntries(entries);
        setEntryValues(entryValues);
        restoreSelection();
        updateSummary();
    }

    /**
     * ["1", "5"] gives "1|5"; null or an empty array gives "".
     */
    private static String joinValues(Object[] values) {
        String result = "";
        if (values == null || values.length == 0) {
            return result;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            b.append(values[i]);
            if (i < values.length - 1) {
                b.append("|");
            }
        }
        result = b.toString();
        return result;
    }

    private void updateSummary() {
        int count = 0;
        if (selected != null) {
            for (boolean b : selected) {
                if (b) {
                    count++;
                }
            }
        }
        if (selected == null || selected.length == 0 || count == 0) {
            setSummary(defaultSummary);
        }
        else {
            // Labels, not values, are joined with ", ", so checked labels "A" and "C" give "A, C".
            StringBuilder sb = new StringBuilder();
            CharSequence[] values = getEntries();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(values[i]);
                }
            }
            setSummary(sb.toString());
        }
    }

    /**
     * The constructor.
     * @param context The context.
     */
    public MultiSelectListPreference(Context context) {
        this(context, null);
    }

    /**
     * @param context The context.
     * @param attrs The tag attributes.
     */
    public MultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Entries declared in XML size the flag array at construction; without them it stays null
        // until entries are set.
        final CharSequence[] entries = getEntries();

        if (entries != null && entries.length > 0) {
            selected = new boolean[entries.length];
        }

        // Kept so that an empty selection and the no-entries toast can show the XML summary.
        defaultSummary = (String) getSummary();
    }

    /**
     * Only sets flags to true: entries missing from the stored value keep their current flag.
     * Cancel in onDialogClosed is what clears the flags that the stored value lacks.
     */
    private void restoreSelection() {
        boolean persist = isPersistent();
        if (persist) {
            CharSequence[] entryValues = getEntryValues();
            Object val = getValue();
            String[] mValues;
            if (val == null || "".equals(val)) {
                mValues = new String[0];
            } else {
                // A stored "2|5" with entry values "1", "2", "5" sets the flags at indices 1 and
                // 2.
                mValues = val.toString().split("\\|");
            }

            if (mValues != null) {
                List values = Arrays.asList(mValues);
                for (int i = 0; i < entryValues.length; i++) {
                    CharSequence entry = entryValues[i];
                    if (values.contains(entry)) {
                        selected[i] = true;
                    }
                }
            }
        }
    }

    public final List getSelectedValues() {
        List result = new ArrayList();
        CharSequence[] entries = getEntryValues();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                // Each checked entry value must parse as a long, or NumberFormatException is
                // thrown.
                result.add(Long.parseLong(entries[i].toString()));
            }
        }
        return result;
    }

    public final void setSelectedValues(List value) {
        List allEntries = new ArrayList();
        List subEntries = new ArrayList();
        CharSequence[] availableEntries = getEntryValues();
        if (availableEntries != null) {
            for (CharSequence s : availableEntries) {
                allEntries.add(Long.parseLong(s.toString()));
            }
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
            }
            // Values not among the entries are dropped. With entry values "1", "2", "5", the list
            // [5, 9, 1] checks indices 0 and 2 and stores "5|1", in the list's order.
            for (Long e : (List<Long>) value) {
                if (allEntries.contains(e)) {
                    subEntries.add(e);
                    int i = allEntries.indexOf(e);
                    selected[i] = true;
                }
            }
            setValue(joinValues( subEntries.toArray() ));
        }
        updateSummary();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        List values = new ArrayList();
        CharSequence[] ch = getEntryValues();
        if (positiveResult && ch != null) {
            for (int i = 0; i < ch.length; i++) {
                // Values are collected in entry order, and the change listener gets them as a List
                // of Strings; if it returns false, nothing is stored.
                if (selected[i]) {
                    values.add((String) ch[i]);
                }
            }
            if (callChangeListener(values)) {
                String val = joinValues(values.toArray());
                setValue(val);
                updateSummary();
            }
        } else if (ch != null) {
            // Cancel puts back the flags of the kept value.
            List kept = Arrays.asList(String.valueOf(getValue()).split("\\|"));
            for (int i = 0; i < ch.length; i++) {
                selected[i] = kept.contains(ch[i].toString());
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        if (entries == null || entryValues == null || entries.length != entryValues.length) {
            throw new IllegalStateException(
                    "Entries and entryValues arrays have different sizes");
        }
        // Flags are restored from the stored value just before the builder takes the array as the
        // initial checked states; MultiChoiceListener receives the clicks.
        restoreSelection();
        builder.setMultiChoiceItems(entries, selected, new MultiChoiceListener(this));
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        // Each new entry array discards the previous selection.
        selected = new boolean[entries.length];
    }

    @Override
    protected void showDialog(Bundle state) {
        // Prevent showing the dialog if there are no entries
        CharSequence[] entries = getEntries();
        if (entries == null || entries.length <= 0) {
            // The toast shows the XML summary text.
            Toast.makeText(getContext(), defaultSummary, Toast.LENGTH_SHORT).show();
        } else {
            super.showDialog(state);
        }
    }

}
