/*
 * Keeps an in-memory model of houses, counters (Item), bills and per-month PaymentRecords read
 * from the db store, and derives charges, debts and totals from it. reload2 loads everything from
 * the store into the maps, groups readings and bill entries by month, then calls recalculate2.
 * recalculate2 walks the months in the order getMonthReadings(1) yields, carrying each counter's
 * prior reading and each bill's balance forward and pricing every reading through calculateCharge.
 * The save and update methods write to the store between open and close and then recalculate,
 * except saveReading when told not to. One shared instance is reached through getInstance.
 */
package org.briritia.domometer.core;

import com.a.a.h;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.briritia.domometer.Utils;
import org.briritia.domometer.database.LongConverter;
import org.briritia.domometer.events.DataRecalculatedEvent;
import org.briritia.domometer.events.DataReloadedEvent;
import org.briritia.domometer.model.Accrual;
import org.briritia.domometer.model.Bill;
import org.briritia.domometer.model.BillEntry;
import org.briritia.domometer.model.ChargeResult;
import org.briritia.domometer.model.Debt;
import org.briritia.domometer.model.Formula;
import org.briritia.domometer.model.House;
import org.briritia.domometer.model.Item;
import org.briritia.domometer.model.ItemCharge;
import org.briritia.domometer.model.ItemKind;
import org.briritia.domometer.model.NextDeadline;
import org.briritia.domometer.model.Notification;
import org.briritia.domometer.model.Payment;
import org.briritia.domometer.model.PaymentRecord;
import org.briritia.domometer.model.PrintJob;
import org.briritia.domometer.model.ReadingSummary;
import org.briritia.domometer.model.TariffRecord;

/**
 * Only creation of the shared instance is synchronized; the maps and the derived fields written by
 * recalculate2 are read and changed without any locking.
 */
public class DataManager {

    private static final String TAG = DataManager.class.getSimpleName();
    /**
     * Null until the first getInstance call creates the instance.
     */
    private static DataManager instance = null;

    /**
     * Store used by every persistence method here; each use sits between open() and close() in a
     * try/finally, so close runs even when the read or write throws.
     */
    public LongConverter db;

    // raw data
    public HashMap<Long, House> houses = new HashMap<>();
    /**
     * Keyed by counter id; recalculate2 replaces each reading's counter with the entry from this
     * map, so it has to hold every counter that a month's readings refer to.
     */
    private HashMap<Long, Item> counters = new HashMap<>();
    /**
     * Keyed by bill id; recalculate2 rebinds each bill entry's bill from here and seeds the
     * running balances with each bill's initialDebt.
     */
    public HashMap<Long, Bill> bills = new HashMap<>();
    /**
     * Keyed by month number; each value holds that month's readings and bill entries plus the
     * totals recalculate2 writes back.
     */
    public HashMap<Integer, PaymentRecord> readingsByMonth = new HashMap<>();

    /**
     * Private so that instances come only from getInstance; the store is obtained once, here.
     */
    private DataManager() {
        db = LongConverter.getInstance();
    }

    /**
     * Double-checked creation: the unlocked read skips the lock once the instance exists, and the
     * second read inside the lock keeps two racing threads from both constructing one.
     */
    public static DataManager getInstance() {
        DataManager _instance = instance;
        if (_instance == null) {
            synchronized (DataManager.class) {
                _instance = instance;
                if (_instance == null)
                    instance = _instance = new DataManager();
            }
        }
        return _instance;
    }

    /**
     * Shared Item predicates, such as the one passed to getCounterList; each tests only the active
     * flag, the kind, or both. The "not single" ones accept every kind other than SINGLE, not just
     * COUNTER and SERVICE.
     */
    public final static class Tariffs {
        public static com.a.a.a.g<Item> active = input -> input.active;
        public static com.a.a.a.g<Item> counter = input -> input.kind == ItemKind.COUNTER;
        public static com.a.a.a.g<Item> service = input -> input.kind == ItemKind.SERVICE;
        public static com.a.a.a.g<Item> notSingle = input -> input.kind != ItemKind.SINGLE;
        /**
         * Same test ensureMonth applies when choosing which counters get readings in a new month.
         */
        public static com.a.a.a.g<Item> activeNotSingle = input -> input.active && input.kind != ItemKind.SINGLE;
        public static com.a.a.a.g<Item> activeCounter = input -> input.active && input.kind == ItemKind.COUNTER;

        public static com.a.a.a.g<Item> activeService = input -> input.active && input.kind == ItemKind.SERVICE;
        public static com.a.a.a.g<Item> single = input -> input.kind == ItemKind.SINGLE;

    }

    // calculation

    // CROSS CUTTING - Extraction /?
    public static ChargeResult calculateCharge(PrintJob input) {
        // Works in two stages, first the consumed amount and then the money sum from the tariff; a
        // new ChargeResult is returned each call and applyCharge is what copies sum and amount
        // back onto the reading.
        ChargeResult output = new ChargeResult();
        TariffRecord tariff = input.tariff;

        // DETERMINE: value
        if (input.counter.kind == ItemKind.COUNTER && !Double.isNaN(input.value) && !Double.isNaN(input.previousValue)) {
            // A COUNTER's amount is the difference to the previous reading; if either value is NaN
            // this block and the formula switch are both skipped, so amount stays as ChargeResult
            // starts it.
            output.amount = input.value - input.previousValue;
            if (output.amount < 0) {
                // A negative difference counts as a rollover only when it is larger than a quarter
                // of the counter's range. With 5 digits the range is 100000 and the quarter 25000:
                // 99950 to 50 gives -99900, so 100000 is added for 100; 500 to 400 gives -100,
                // which stays negative as a plain decrease.
                double digitsReal = Math.pow(10, input.counter.capacity.digits);
                if (Math.abs(output.amount) > (digitsReal / 4)) {
                    // counter rolled over
                    output.amount += Math.pow(10, input.counter.capacity.digits);
                }
            }
            // A ratio of 0 or 1 is ignored, so unset or neutral ratios leave the amount as is;
            // only the ratio matching serviceType applies. Example: 12 units with electricityRatio
            // 40 gives 480.
            if (input.counter.serviceType == ReadingSummary.ELECTRICITY && input.counter.electricityRatio != 1 && input.counter.electricityRatio != 0) {
                output.amount = output.amount * input.counter.electricityRatio;
            } else if (input.counter.serviceType == ReadingSummary.HEAT && input.counter.heatRatio != 1 && input.counter.heatRatio != 0) {
                output.amount = output.amount * input.counter.heatRatio;
            }
        } else if (input.counter.kind != ItemKind.COUNTER){
            // CASE: not a counter => use values
            switch (input.counter.formula) {
                // Non-counter items take their amount from the formula: DAYS_COUNT uses
                // Utils.daysInMonth of the month, NORMATIVE_DAY multiplies the daily norm by it
                // (0.5 a day with 30 days gives 15), and formulas not listed here fall back to
                // input.amount.
                case DAYS_COUNT:
                    output.amount = Utils.daysInMonth(input.month);
                    break;
                case SQUARE:
                    output.amount = input.square;
                    break;
                case RESIDENTS_COUNT:
                    output.amount = input.residentsCount;
                    break;
                case NORMATIVE_DAY:
                    output.amount = input.normativeDay * Utils.daysInMonth(input.month);
                    break;
                case NORMATIVE_MONTH:
                    output.amount = input.normativeMonth;
                    break;
                default:
                    output.amount = input.amount;
                    break;
            }
        }

        // CALCULATE: sum
        double _DD = (100 - tariff.priceDiscount) * 0.01;
        // Discount percentages become multipliers: _DD for the base price, _N for the first band
        // and _S for the second. A 15 percent discount gives (100 - 15) * 0.01 = 0.85; a discount
        // of 0 gives 1.
        double _N = (100 - tariff.firstDiscount) * 0.01;
        double _S = (100 - tariff.secondDiscount) * 0.01;
        // Fixed-sum items skip the amount and the tariff completely; a formula other than the two
        // handled here leaves sum as ChargeResult starts it.
        if (EntityChecks.isFixedSum(input.counter)) {
            switch (input.counter.formula) {
                case CONSTANT_SUM:
                    output.sum = input.constantSum;
                    break;
                case VARIABLE_SUM:
                    output.sum = input.sum;
                    break;
                default:
                    break;
            }
        } else {
            // Value: default
            output.sum = 0;
            // Mode 0 is a flat price: 10 units at 5 with a 10 percent discount give 10 * 5 * 0.9 =
            // 45. A mode other than 0, 1 or 2 leaves sum at 0.
            if (tariff.mode == 0) {
                output.sum = output.amount * tariff.price * _DD ;
            }

            // Block: TWO
            if (tariff.mode == 1){
                // Two bands, up to firstLimit at firstPrice and the excess at the base price.
                // Example: firstLimit 100, firstPrice 2, price 3, no discounts and amount 150 give
                // 100 * 2 + 50 * 3 = 350, with firstAmount 100 and upperAmount 50.
                if (output.amount <= tariff.firstLimit) {
                    // CASE: Tariff 1 only
                    output.sum = output.amount * tariff.firstPrice * _N;
                    output.firstSum = output.sum;
                    output.firstAmount = output.amount;
                } else {
                    // case both tariffs
                    output.firstAmount = tariff.firstLimit;
                    output.upperAmount = output.amount - tariff.firstLimit;
                    output.firstSum = output.firstAmount * tariff.firstPrice * _N;
                    output.upperSum = output.upperAmount * tariff.price * _DD;

                    output.sum = output.firstSum + output.upperSum;
                }
            }

            // Block: THREE
            if (tariff.mode == 2) {
                // Three bands with firstLimit below secondLimit: the first band at firstPrice, the
                // slice up to secondLimit at secondPrice, the rest at the base price. With limits
                // 100 and 200, prices 1, 2 and 3 and amount 250 the sum is 100 + 200 + 150 = 450.
                // In the middle case the second slice is reported in upperAmount and upperSum, not
                // secondAmount.
                if (output.amount <= tariff.firstLimit) {
                    // Tariff 1
                    output.sum = output.amount * tariff.firstPrice * _N;
                    output.firstSum = output.sum;
                    output.firstAmount = output.amount;
                } else if (output.amount > tariff.firstLimit && output.amount <= tariff.secondLimit) {
                    // Tariffs:  1 --- 2
                    output.firstAmount = tariff.firstLimit;
                    output.upperAmount = output.amount - tariff.firstLimit;
                    output.firstSum = output.firstAmount * tariff.firstPrice * _N;
                    output.upperSum = output.upperAmount * tariff.secondPrice * _S;

                    output.sum = output.firstSum + output.upperSum;
                } else {
                    // Tariffs: --- 1 --- 2 --- 3 ---
                    output.firstAmount = tariff.firstLimit;
                    output.secondAmount = tariff.secondLimit - tariff.firstLimit;
                    output.thirdAmount = output.amount - input.tariff.secondLimit;

                    output.firstSum = output.firstAmount * tariff.firstPrice * _N;
                    output.secondSum = output.secondAmount * tariff.secondPrice * _S;
                    output.thirdSum = output.thirdAmount * tariff.price * _DD;

                    output.sum = output.firstSum + output.secondSum + output.thirdSum;
                }
            }
        }


        return output;
    }

    /**
     * When the lookup built from condition yields an element, the slot holding it (found by
     * indexOf, so by equals) receives source; otherwise source is appended. saveReading uses this
     * to swap in a reading with the same id or add a new one.
     */
    public static <T> void putOrReplace(List<T> target, com.a.a.a.g<T> condition, T source) {
        com.a.a.g<T> IDXComponent = h.a(target).a(condition).d();
        if (IDXComponent.c()) {
            target.set(target.indexOf(IDXComponent.b()), source);
        } else {
            target.add(source);
        }
    }

    /**
     * True for a record that EntityChecks.isCounter accepts and whose id differs from keyValue.
     */
    public static boolean isOtherCounter(long keyValue, Item record) {
        return (record.id != keyValue && EntityChecks.isCounter(record));
    }

    /**
     * Looks up record.id in list, so list has to hold ids rather than Item objects for a match to
     * be found.
     */
    public static boolean isNotListed(List list, Item record) {
        return !list.contains(record.id);
    }

    /**
     * Only sum and amount are copied onto the reading; the per-band figures in ChargeResult are
     * dropped.
     */
    private static void applyCharge(PrintJob record) {
        ChargeResult chargeResult = calculateCharge(record);
        record.sum = chargeResult.sum;
        record.amount = chargeResult.amount;
    }

    /**
     * Passes 1, keeping the first.month - second.month direction that recalculate2 depends on to
     * carry totals from one month into the next.
     */
    private ArrayList<PaymentRecord> getNormativeReadings() {
        return getMonthReadings(1);
    }

    // SLICING - Search //?
    public final ArrayList<PaymentRecord> getMonthReadings(int max) {
        // max only scales the month difference: a positive value keeps the sign of first.month -
        // second.month, a negative value flips it, and 0 would make every pair compare equal. The
        // result is a new ArrayList from the supplier, separate from the map.
        return h.a(readingsByMonth.values())
                .a((PaymentRecord first, PaymentRecord second) -> (first.month - second.month) * max)
                .a(com.a.a.b.a(() -> new ArrayList<PaymentRecord>()));
    }

    /**
     * The comparator puts a lower kind.order first, then a higher priority, then a lower id; two
     * COUNTER items with priorities 5 and 2 order 5 before 2, and equal priorities fall back to
     * id.
     */
    public final ArrayList<Item> getCounterList(com.a.a.a.g<Item> search) {
        return h.a(counters.values())
                .a((com.a.a.a.g<Item>) record -> search.a(record))
                .a((Item first, Item second) -> {
                    int result = first.kind.order - second.kind.order;
                    if (result == 0) {
                        result = second.priority - first.priority;
                        if (result == 0) {
                            result = (int) (first.id - second.id);
                        }
                    }
                    return result;
                })
                .a(com.a.a.b.a(() -> new ArrayList<Item>()));
    }

    /**
     * Takes the tariffs of one counter's readings of one type across all months. totalDays scales
     * the month difference the way max does in getMonthReadings, so only its sign matters; a null
     * keyValue throws when unboxed.
     */
    public final ArrayList<TariffRecord> getTariffsOf(Long keyValue, int type, int totalDays) {
        return h.a(readingsByMonth.values())
                .b((PaymentRecord monthRecord) -> h.a(monthRecord.readings))
                .a((com.a.a.a.g<PrintJob>) record -> record.counter.id == keyValue.longValue() && record.type == type)
                .a((PrintJob record) -> record.tariff)
                .a((TariffRecord first, TariffRecord second) -> (first.month - second.month) * totalDays)
                .a(com.a.a.b.a(() -> new ArrayList<TariffRecord>()));
    }

    /**
     * Reads from the store on each call, not from the maps; the initial empty list is replaced by
     * the store's result, and an exception from the store propagates after close runs.
     */
    public final ArrayList<Accrual> getAccruals(boolean deadline) {
        ArrayList<Accrual> output = new ArrayList<>();

        try {
            db.open();
            output = db.getAccruals(deadline);
        } finally {
            db.close();
        }

        return output;
    }

    /**
     * Like getAccruals, reads directly from the store rather than the cached maps.
     */
    public final Accrual getAccrual(long id) {
        Accrual output = null;

        try {
            db.open();
            output = db.getAccrual(id);
        } finally {
            db.close();
        }

        return output;
    }

    // CROSS CUTTING - Saving of data
    public final void updateReading(long counter, int type, TariffRecord tariff) {
        // A tariff with a non-zero month belongs to one month's reading of this counter and type;
        // month 0 means the counter's own tariff for that type, kept in the counter's tariffs
        // list.
        if (tariff.month != 0) {
            // If the month is not loaded, or it has no reading for this counter and type, nothing
            // is changed or saved.
            if (readingsByMonth.containsKey(tariff.month)) {
                PaymentRecord READING_MONTH = readingsByMonth.get(tariff.month);
                ArrayList<PrintJob> readings = READING_MONTH.readings;
                com.a.a.g<PrintJob> IDXFound = h.a(readings).a((com.a.a.a.g<PrintJob>) record -> record.counter.id == counter && record.type == type).d();
                if (IDXFound.c()) {
                    PrintJob IDXtarget = IDXFound.b();
                    // The in-memory tariff is set before saving, so recalculate2, run while the
                    // store is still open, prices with the new one.
                    IDXtarget.tariff = tariff;

                    try {
                        db.open();
                        db.saveTariff(counter, type, tariff);
                        recalculate2();
                    } finally {
                        db.close();
                    }
                }
            }
        } else {
            if (counters.containsKey(counter)) {
                Item record = counters.get(counter);
                // type is the index into tariffs, so it has to be within the list's range or set
                // throws before anything is saved.
                record.tariffs.set(type, tariff);
                saveCounter(record);
            }
        }
    }

    /**
     * Writes the counter, replaces or adds the cached one with the same id and recalculates while
     * the store is open; if the store write throws, the map is left unchanged.
     */
    public final void saveCounter(Item record) {
        try {
            db.open();
            db.saveCounter(record);
            counters.put(record.id, record);
            recalculate2();
        } finally {
            db.close();
        }
    }

    /**
     * recalculate lets a caller saving several readings run recalculate2 once after the last.
     * SINGLE items are put into counters here because ensureMonth never creates readings for that
     * kind and recalculate2 rebinds every reading's counter from the map.
     */
    public final void saveReading(PrintJob record, boolean recalculate) {
        try {
            db.open();
            db.saveReading(record);
            if (record.counter.kind == ItemKind.SINGLE)
                counters.put(record.counter.id, record.counter);
            // A reading whose month is not loaded is saved to the store but added to no in-memory
            // month.
            if (readingsByMonth.containsKey(record.month)) {
                putOrReplace(
                        readingsByMonth.get(record.month).readings,
                        existing -> existing.id == record.id,
                        record
                );
            }
            if (recalculate)
                recalculate2();
        } finally {
            db.close();
        }
    }

    /**
     * Maps every reading of every month to its counter's serviceType, giving a list of
     * ReadingSummary values.
     */
    public final ArrayList<ReadingSummary> getServices() {
        return h.a(readingsByMonth.values())
               .b((PaymentRecord monthRecord) -> h.a(monthRecord.readings))
               .a((PrintJob record) -> record.counter.serviceType)
               .a()
               .b()
               .a(com.a.a.b.a(() -> new ArrayList<ReadingSummary>()));
    }

    /**
     * Same selection as getTariffsOf, but returns the readings themselves; days plays the same
     * sign-only role as max in getMonthReadings.
     */
    public final ArrayList<PrintJob> getReadingsOf(Long counter, int type, int days) {
        return h.a(readingsByMonth.values())
                .b((PaymentRecord monthRecord) -> h.a(monthRecord.readings))
                .a((com.a.a.a.g<PrintJob>) record -> record.counter.id == counter.longValue() && record.type == type)
                .a((PrintJob first, PrintJob second) -> (first.month - second.month) * days)
                .a(com.a.a.b.a(() -> new ArrayList<PrintJob>()));
    }

    /**
     * Sorts the stored month's lists in place, so the new order is seen by every holder of that
     * PaymentRecord and by later recalculate2 runs. An unknown month gives a new empty
     * PaymentRecord that is not added to readingsByMonth; only ensureMonth adds months.
     */
    public final PaymentRecord getMonth(int month) {
        PaymentRecord month_reading;
        if (readingsByMonth.containsKey(month)) {
            // Sorting block
            month_reading = readingsByMonth.get(month);
            // Readings order by kind.order, then higher counter priority first, then lower counter
            // id.
            Collections.sort(month_reading.readings, (first, second) -> first.counter.kind != second.counter.kind
                    ? first.counter.kind.order - second.counter.kind.order
                    : second.counter.priority == first.counter.priority
                            ? (int) (first.counter.id - second.counter.id)
                            : second.counter.priority - first.counter.priority);
            // Bill entries put the lower bill priority first, the opposite of getBills, then order
            // by bill id.
            Collections.sort(month_reading.entries, (first, second) -> {
                int result = first.bill.priority - second.bill.priority;
                return result == 0 ? (int) (first.bill.id - second.bill.id) : result;
            });
            // Each entry's charges order like readings: kind.order, higher item priority, then
            // item id.
            for (BillEntry record : month_reading.entries) {
                Collections.sort(record.charges, (first, second) -> first.item.kind != second.item.kind
                        ? first.item.kind.order - second.item.kind.order
                        : second.item.priority == first.item.priority
                                ? (int) (first.item.id - second.item.id)
                                : second.item.priority - first.item.priority);
            }
            h.a(month_reading.entries).a(entry -> {
                Collections.sort(entry.charges, (first, second) -> first.item.kind != second.item.kind
                        ? first.item.kind.order - second.item.kind.order
                        : second.item.priority == first.item.priority
                                ? (int) (first.item.id - second.item.id)
                                : second.item.priority - first.item.priority);
            });
        } else {
            // Else: new month
            month_reading = new PaymentRecord();
        }

        return month_reading;
    }

    public final PaymentRecord getCurrentMonth() {
        // Passing -1 reverses the month comparison used by getNormativeReadings, and element 0 is
        // taken from that reversed list; the isEmpty check keeps get(0) from running on an empty
        // list.
        return this.readingsByMonth.isEmpty() ? new PaymentRecord() : getMonthReadings(-1).get(0);
    }

    /**
     * Returns true only when the month was missing and has just been created; an existing month is
     * left untouched. A new month gets one reading per tariff type of each active non-SINGLE
     * counter and one entry per active bill, so one counter with tariffCount 2 and two active
     * bills give two readings and two entries.
     */
    public final boolean ensureMonth(int month) {
        boolean output = !readingsByMonth.containsKey(month);

        if (!readingsByMonth.containsKey(month)) {
            PaymentRecord month_reading = new PaymentRecord();
            month_reading.month = month;

            // Sublist: PrintJobList
            for (Item counter : counters.values()) {
                if (counter.active && counter.kind != ItemKind.SINGLE) {
                    for (int type = 0; type < counter.tariffCount; type++) {
                        PrintJob reading = new PrintJob(counter, type, month);
                        month_reading.readings.add(reading);
                    }
                }
            }

            // Sublist: PaymentList
            for (Bill bill : bills.values()) {
                if (bill.active) {
                    BillEntry payment = new BillEntry(bill, month);
                    month_reading.entries.add(payment);
                }
            }

            try {
                db.open();
                db.saveMonth(month_reading);
            } finally {
                db.close();
            }
            // Added to the map only after the store save succeeds, so a failed save leaves no new
            // month in memory.
            readingsByMonth.put(month, month_reading);

            recalculate2();
        }

        return output;
    }

    // SLICING //?
    public final ArrayList<House> getHouses() {
        // A copy of the map values ordered by higher priority, then lower id; sorting it leaves
        // houses as it is.
        ArrayList<House> outcome = new ArrayList<>(houses.values());
        Collections.sort(outcome, (first, second) -> {
            int result = second.priority - first.priority;
            return result == 0 ? (int) (first.id - second.id) : result;
        });
        return outcome;
    }

    public final House getFirstHouse() {
        // Takes a house flagged isDefault; when none is, a new House is returned without being
        // stored in houses.
        com.a.a.g IDXFirstHouse = h.a(houses.values()).a((com.a.a.a.g<House>) house -> house.isDefault).d();

        return IDXFirstHouse.c() ? (House) IDXFirstHouse.b() : new House();
    }

    public final ArrayList<Bill> getBills() {
        // Same order as getHouses: higher priority first, ties broken by lower id.
        ArrayList<Bill> output = new ArrayList<>(bills.values());
        Collections.sort(output, (first, second) -> {
            int result = second.priority - first.priority;
            return result == 0 ? (int) (first.id - second.id) : result;
        });
        return output;
    }

    /**
     * Finds the earliest upcoming deadline from each accrual's days of the month and its
     * hour:minute time, and returns null when no accrual has any day. DEADLINE starts in year 9999
     * so that any real candidate is earlier.
     */
    public final NextDeadline getNextDeadline() {
        ArrayList<Accrual> deadlines = getAccruals(true);
        NextDeadline nextDeadline = null;
        boolean skipTime = true;
        String header = null;
        Calendar DEADLINE = Calendar.getInstance();
        DEADLINE.set(Calendar.YEAR, 9999);

        int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        for (Accrual accrual : deadlines) {
            for (Integer deadline : accrual.days) {
                int IDXDeadline = (int) deadline;

                Calendar NEXT_DEADLINE = Calendar.getInstance();
                // A day earlier than today's day of month moves to next month; today's own day
                // stays in this month even if its time has already passed.
                boolean NEXT_MONTH = IDXDeadline < TODAY;
                if (NEXT_MONTH) NEXT_DEADLINE.add(Calendar.MONTH, 1);
                int DEADLINE_Y = NEXT_DEADLINE.get(Calendar.YEAR);
                int DEADLINE_M = NEXT_DEADLINE.get(Calendar.MONTH);
                // Days past the end of the target month are clamped to its last day, so day 31 in
                // a 30-day month becomes the 30th.
                int DEADLINE_D = NEXT_DEADLINE.getActualMaximum(Calendar.DAY_OF_MONTH);


                Calendar TEMP = Calendar.getInstance();
                String sTime = accrual.time;
                // time needs an hour and a minute separated by a colon; a missing part or a
                // non-number throws and ends the whole lookup.
                int TIME_H = Integer.parseInt(sTime.split("\\:")[0].trim());
                int TIME_M = Integer.parseInt(sTime.split("\\:")[1].trim());

                TEMP.set(Calendar.HOUR_OF_DAY, TIME_H);
                TEMP.set(Calendar.MINUTE, TIME_M);
                // This call overrides the date, hour and minute set just above; seconds and
                // milliseconds keep the values from when TEMP was created.
                TEMP.set(DEADLINE_Y, DEADLINE_M, Math.min(IDXDeadline, DEADLINE_D), TIME_H, TIME_M);

                // Strict before keeps the first candidate found among equal times, and that
                // accrual's title becomes the header.
                if (TEMP.before(DEADLINE)) {
                    DEADLINE = TEMP;
                    skipTime = false;
                    header = accrual.title;
                }
            }

        }

        if (!skipTime) {
            nextDeadline = new NextDeadline(DEADLINE, header);
        }

        return nextDeadline;
    }

    /**
     * Like getAccruals, reads from the store on each call.
     */
    public final ArrayList<Payment> getPayments() {
        ArrayList<Payment> output = new ArrayList<>();

        try {
            db.open();
            output = db.getPayments();
        } finally {
            db.close();
        }

        return output;

    }

    public final ArrayList<Notification> getNotifications() {
        ArrayList<Notification> output = new ArrayList<>();

        try {
            db.open();
            output = db.getNotifications();
        } finally {
            db.close();
        }

        return output;
    }

    public final ArrayList<Debt> getDebts() {
        ArrayList<Debt> output = new ArrayList<>();

        try {
            db.open();
            output = db.getDebts();
        } finally {
            db.close();
        }

        return output;
    }

    // CROSS CUTTING - Regeneration of values
    public final void reload2() {
        // temp
        ArrayList<House> houseList = new ArrayList<>();
        ArrayList<Item> counterList = new ArrayList<>();
        ArrayList<PrintJob> readingList = new ArrayList<>();
        ArrayList<Bill> billList = new ArrayList<>();
        ArrayList<BillEntry> paymentList = new ArrayList<>();

        // extracting
        readingsByMonth.clear();

        // readingsByMonth is already empty before the store opens, so if loading throws the months
        // stay empty while houses, counters and bills keep old or freshly loaded contents
        // depending on where it failed.
        try {
            db.open();

            long instant_1 = new Date().getTime();

            // Create: House
            houseList.addAll(db.getHouses());
            // Each map is cleared only after its list has been read, then filled by id, so a later
            // duplicate id overwrites an earlier one.
            houses.clear();
            for (House house : houseList)
                houses.put(house.id, house);
            new StringBuilder("Houses loaded... ").append(houses.size());

            // Create: Counter
            counterList.addAll(db.getCounters());
            counters.clear();
            for (Item counter : counterList)
                counters.put(counter.id, counter);
            new StringBuilder("Counters loaded... ").append(counters.size());

            // Create: Bill
            billList.addAll(db.getBills());
            bills.clear();
            for (Bill bill : billList)
                bills.put(bill.id, bill);
            new StringBuilder("Bills loaded... ").append(bills.size());

            // Create: PrintJob
            readingList.addAll(db.getReadings());
            // Counters are loaded before readings because each reading's counter is looked up by
            // counterId in the map filled just above.
            for (PrintJob reading : readingList)
                reading.counter = counters.get(reading.counterId);
            new StringBuilder("Readings loaded... ").append(readingList.size());

            // Create: Payment
            paymentList.addAll(db.getBillEntries());
            new StringBuilder("Payments loaded... ").append(paymentList.size());

            long instant_2 = new Date().getTime();
            new StringBuilder("reload(): ").append(instant_2 - instant_1).append(" ms");

        } finally {
            db.close();
        }

        // calculate at temp:
        Map readingsMap = h.a(readingList).a(com.a.a.b.a((PrintJob reading) -> reading.month));
        Map paymentsMap = h.a(paymentList).a(com.a.a.b.a((BillEntry entry) -> entry.month));;

        // Both maps are keyed by month; a month with only readings or only bill entries still gets
        // one PaymentRecord, and the containsKey lookup lets the entries loop add to the record
        // the readings loop created.
        for (Object COLUMN : readingsMap.keySet()) {
            PaymentRecord IDXMonth = readingsByMonth.containsKey(COLUMN) ? readingsByMonth.get(COLUMN) : new PaymentRecord();
            IDXMonth.month = (int) COLUMN;
            IDXMonth.readings.addAll((Collection<? extends PrintJob>) readingsMap.get(COLUMN));
            readingsByMonth.put((int) COLUMN, IDXMonth);
        }
        for (Object COLUMN : paymentsMap.keySet()) {
            PaymentRecord IDXMonth = readingsByMonth.containsKey(COLUMN) ? readingsByMonth.get(COLUMN) : new PaymentRecord();
            IDXMonth.month = (int) COLUMN;
            IDXMonth.entries.addAll((Collection<? extends BillEntry>) paymentsMap.get(COLUMN));
            readingsByMonth.put((int) COLUMN, IDXMonth);
        }

        // The DataReloadedEvent goes to the default EventBus before recalculate2 runs, so it comes
        // ahead of the DataRecalculatedEvent and the recalculated figures.
        EventBus.getDefault().c(new DataReloadedEvent());

        recalculate2();
    }

    // CROSS CUTTING - Regeneration of values
    public final void recalculate2() {
        // Real timer
        long T_start = new Date().getTime();

        // ENVIRONMENT:
        ArrayList<PaymentRecord> READINGS = getNormativeReadings();
        // Both caches are keyed "id.type", so counter 7 type 1 is "7.1". priorReading starts from
        // each counter's initialValues; priorCharge starts empty, so first-month readings keep
        // their previousAmount.
        HashMap<String, Double> priorReading = new HashMap<>();
        HashMap<String, Double> priorCharge = new HashMap<>();
        // Running balance per bill, seeded from initialDebt; a positive value is subtracted from
        // that bill's next dueSum.
        HashMap<Long, Double> debts = new HashMap<>();

        // Value cache:
        for (Item tariff : counters.values()) {
            for (int type = 0; type < tariff.tariffCount; type++) {
                // initialValues is indexed by type, so it needs an entry for every type below
                // tariffCount.
                priorReading.put(String.format("%d.%d", tariff.id, type), tariff.initialValues.get(type));
            }
        }

        // Debts: setup
        for (Bill bill : bills.values()) {
            debts.put(bill.id, bill.initialDebt);
        }

        // Cuts: by months
        double totalPrinted = 0.0;
        double totalPaid = 0;
        double totalDebt = 0;
        // Months are walked in getNormativeReadings order because prior readings, charges and
        // balances flow from each month into the next.
        for (PaymentRecord IDXMonth : READINGS) {
            // Setup
            IDXMonth.chargedTotal = 0;
            // The previous* fields take the totals of the month handled just before; the first
            // month gets 0.
            IDXMonth.previousChargedTotal = totalPrinted;
            IDXMonth.previousPaidTotal = totalPaid;
            IDXMonth.previousDebtTotal = totalDebt;

            // SUBLIST: cuts by [printJobs(0) -> printJobs(n)]
            for (PrintJob reading : IDXMonth.readings) {
                // Clean reference
                reading.counter = counters.get(reading.counter.id);

                // Value Setup: Reading reference
                String keyValue = String.format("%d.%d", reading.counter.id, reading.type);
                // The cache below is updated only for non-NaN values, so a reading after a NaN one
                // still gets the last real value: values 100, NaN, 130 give the third reading
                // previousValue 100 and amount 30.
                if (priorReading.containsKey(keyValue))
                    reading.previousValue = priorReading.get(keyValue);

                // Setup: Charge ref.
                if (priorCharge.containsKey(keyValue))
                    reading.previousAmount = priorCharge.get(keyValue);

                // BEHAVIOR: dependent counter sums the amounts of its dependencies
                if (reading.counter.formula == Formula.DEPENDENT) {

                    // A DEPENDENT reading's amount is the sum of the amounts of this month's
                    // readings whose counter ids are in its dependencies, each priced first so its
                    // amount is current even if it comes later in the list. For a non-COUNTER item
                    // the formula switch in calculateCharge falls to its default and keeps this
                    // sum.
                    reading.amount = 0;

                    List<PrintJob> children = h.a(IDXMonth.readings)
                            .a((com.a.a.a.g<PrintJob>) r -> reading.dependencies.contains(r.counter.id))
                            .a(com.a.a.b.a());
                    // Example: dependencies whose amounts come to 40 and 25 give the dependent an
                    // amount of 65.
                    for (PrintJob alters : children) {
                        applyCharge(alters);
                        reading.amount += alters.amount;
                    }
                }

                // BEHAVIOR: Charge sum
                applyCharge(reading);

                // Update: Reading cache:
                if (!Double.isNaN(reading.value)){
                    // PREV_READING
                    priorReading.put(keyValue, reading.value);

                    // PREV_CHARGE
                    priorCharge.put(keyValue, reading.amount);
                }

                // SETUP: Charged Sum
                IDXMonth.chargedTotal += reading.sum;
            }

            // SUBLIST: cuts by [billsOnly(0) -> billsOnly(n)]
            for (BillEntry payment : IDXMonth.entries) {
                // Clean bill ref
                payment.bill = bills.get(payment.bill.id);
                // Bill entries are handled after every reading of the month, so the charges they
                // collect already hold this run's sums.
                Long billId = payment.bill.id;

                // Setup: previous debt
                payment.previousDebt = 0;
                if (debts.containsKey(billId)) payment.previousDebt = debts.get(billId);

                // BEHAVIOR: charges of the counters linked to the bill
                payment.chargedSum = 0;
                // charges is rebuilt on each run: one ItemCharge per linked counter id with
                // readings this month, summing its sums over all tariff types, so types priced 30
                // and 12 give one charge of 42; ids with no reading this month are skipped.
                payment.charges.clear();
                for (Long exist : payment.counterIds) {
                    List<PrintJob> exists = h.a(IDXMonth.readings)
                            .a((com.a.a.a.g<PrintJob>) eachReading -> eachReading.counter.id == exist.longValue())
                            .a(com.a.a.b.a());

                    if (exists.isEmpty()) continue;

                    double chargeSum = 0;
                    for (PrintJob item : exists) {
                        chargeSum += item.sum;
                    }
                    payment.charges.add(new ItemCharge(exists.get(0).counter, chargeSum));
                    // chargedSum feeds dueSum = chargedSum + extraSum + adjustment - previousDebt.
                    // Charges 100, extra 5, adjustment 0 and a carried balance of 20 give dueSum
                    // 85; paying 80 marks the entry underpaid (85 - 80 >= 0.01) and carries -5,
                    // which adds 5 to the next month's dueSum.
                    payment.chargedSum += chargeSum;
                }

                // BEHAVIOR: BillDebt: total
                payment.dueSum = (payment.chargedSum + payment.extraSum + payment.adjustment) - payment.previousDebt;

                // BEHAVIOR: underpaid when the due sum exceeds the paid sum
                payment.underpaid = payment.dueSum - payment.paid >= 0.01;

                // BEHAVIOR: Debts: total
                debts.put(billId, payment.paid - payment.dueSum);
            }

            // BEHAVIOR: count of underpaid entries, totals
            IDXMonth.underpaidCount = (int) h.a(IDXMonth.entries).a((com.a.a.a.g<BillEntry>) entry -> entry.underpaid).c();

            // Totals are reset before summing so repeated runs do not pile up; debtTotal counts
            // only positive dueSum values, so an overpaid entry adds 0 instead of lowering it.
            IDXMonth.paidTotal = 0;
            IDXMonth.debtTotal = 0;

            h.a(IDXMonth.entries).a((BillEntry entry) -> entry.paid).a(col -> {
                IDXMonth.paidTotal += col;
            });

            h.a(IDXMonth.entries).a((BillEntry entry) -> entry.dueSum > 0.0 ? entry.dueSum : 0.0).a(col -> {
                IDXMonth.debtTotal += col;
            });

            // Carried over to the next month
            totalPrinted = IDXMonth.chargedTotal;
            // Only the preceding month's totals carry into the next month, not a running sum over
            // all months.
            totalPaid = IDXMonth.paidTotal;
            totalDebt = IDXMonth.debtTotal;
        }

        // Notify
        EventBus.getDefault().c(new DataRecalculatedEvent());

        // Real timer
        long T_stop = new Date().getTime();
        new StringBuilder("recalculate(): ").append(T_stop - T_start).append(" ms");
    }
}
