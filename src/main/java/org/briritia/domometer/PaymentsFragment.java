/*
 * Builds the payments page from Maintenance.fees and Maintenance.readings, which hold the loaded
 * month. For each fee it adds up a charge over the readings whose counter belongs to the fee's
 * service, using ReadingsFragment.getConsumption and getCharge. It then shows that charge with the
 * fee's fine, correction, paid sum and the resulting debt. The Pay and Attachments buttons carry
 * the Fee as their tag for their listeners, and any result that comes back triggers
 * JournalActivity.refresh.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Fee;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.model.TariffValue;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.Maintenance;

/**
 * The payments page: a row per fee of the month, with the charge of its bill's counters and
 * services, the fine, correction, paid sum and debt; Pay records a payment, Attachments opens the
 * fee's images.
 */
public class PaymentsFragment extends JournalFragment {

	/**
	 * Over the limit, the part above it is charged at the discount rate.
	 */
	static double getCharge(double consumption, TariffValue tariff) {
		// Example with limit 100, rate 2 and discountRate1 1.5: a consumption of 150 costs 100*2 +
		// 50*1.5 = 275. A limit of 0 or less turns the split off, giving 150*2 = 300.
		if (tariff.limit > 0 && consumption > tariff.limit) {
			return tariff.limit * tariff.rate + (consumption - tariff.limit) * tariff.discountRate1;
		}
		return consumption * tariff.rate;
	}

	/**
	 * Formats value as a price, then inserts it into the format string with the given resource id.
	 */
	private void setText(View row, int id, int format, double value) {
		((TextView) row.findViewById(id)).setText(getString(format, Helpers.formatPrice(getActivity(), value)));
	}

	@Override
	void addRows(LayoutInflater inflater, LinearLayout rows) {
		DatabaseHelper db = new DatabaseHelper(getActivity());
		db.open();
		// A single database connection serves the whole loop and is closed once every row has been
		// added.
		for (Fee fee : Maintenance.fees) {
			double charge = 0;
			for (Reading reading : Maintenance.readings) {
				if (fee.service.counterIds.contains(reading.counterId)) {
					// The counter is read again for every matching reading, one query per reading.
					Counter counter = db.getCounter(reading.counterId);
					// Only counters with mode 1 fetch the previous value, for the reading's zone
					// and month; every other mode passes 0.
					double previous = counter.mode == 1 ? db.getPreviousValue(counter.id, reading.zone, reading.month) : 0;
					charge += getCharge(ReadingsFragment.getConsumption(counter, reading, previous), reading.tariff);
				}
			}
			View row = inflater.inflate(R.layout.journal_fee_row, rows, false);
			((TextView) row.findViewById(R.id.journal_fee_name)).setText(fee.service.name);
			((TextView) row.findViewById(R.id.journal_fee_comment)).setText(fee.comment);
			setText(row, R.id.journal_fee_charge, R.string.journal_fee_charge, charge);
			setText(row, R.id.journal_fee_fine, R.string.journal_fee_fine, fee.fine);
			setText(row, R.id.journal_fee_correction, R.string.journal_fee_correction, fee.correction);
			setText(row, R.id.journal_fee_paid, R.string.journal_fee_paid, fee.payed);
			// Debt is charge + fine + correction - paid; for example 275 + 10 + (-5) - 200 = 80.
			setText(row, R.id.journal_fee_debt, R.string.journal_fee_debt, charge + fee.fine + fee.correction - fee.payed);
			Button pay = (Button) row.findViewById(R.id.journal_fee_pay);
			pay.setTag(fee);
			pay.setOnClickListener(new PaymentsPayListener(this));
			Button attachments = (Button) row.findViewById(R.id.journal_fee_attachments);
			// The button label includes the number of attachments on the fee.
			attachments.setText(getString(R.string.journal_fee_attachments, fee.attachments.size()));
			attachments.setTag(fee);
			attachments.setOnClickListener(new PaymentsAttachmentsListener(this));
			rows.addView(row);
		}
		db.close();
	}

	/**
	 * Runs for every request code and result code, cancel included.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A payment or an attachment changed the fee: the month is reloaded and redrawn.
		((JournalActivity) getActivity()).refresh();
	}
}
