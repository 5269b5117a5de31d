/*
 * Decides whether the user may run an estimate, using a remaining-uses count in shared preferences
 * and a marker directory on external storage, and offers in-app purchases once the count is used
 * up. It also measures how far apart two Karname records are as a sum of squared subject-score
 * differences, chosen per reshte. getTakhminInfo loads the stored records with the same reshte and
 * sahmie, pairs each with its distance, sorts the pairs with ComPair and keeps up to five of them
 * whose distance is below inf/2. If fewer than five survive, it falls back to tGetTakhminInfo,
 * whose distances have no per-subject cutoff. handleStatic sets the static firstTimeChances to 0
 * once the marker exists, and that changes the default that later reads of the count get in the
 * same process.
 */
package com.zalviren.takhmin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.zalviren.takhmin.R;
import com.zalviren.takhmin.ShowKarname;
import com.zalviren.takhmin.TakhminInfo;
import com.zalviren.takhmin.db.DbData;
import com.zalviren.takhmin.db.Karname;
import com.zalviren.takhmin.db.KarnameDbHandle;
import com.zalviren.takhmin.db.MainSqliteHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Util {
    /**
     * Bounds of the rank buckets used by getKarname, which keeps ranks between ranks[rank] and
     * ranks[rank + 1] inclusive. For example, bucket 2 keeps ranks 500 through 1000, and a rank of
     * exactly 1000 also falls in bucket 3.
     */
    static int[] ranks = {1, 100, 500, 1000, 2000, 5000, 10000, 10000000};
    /**
     * Sentinel distance for records that must not match; the selection code keeps only pairs whose
     * distance is below inf / 2.
     */
    static float inf = 1e15f;
    public static String purchasePrefs = "pur";
    public static String packageName = "com.zalviren.takhmin";
    public static String remainingTakhmins = "remainingTakhmins";
    public static String consumed = "consumed";
    /**
     * Free uses written on first run, and the default for every read of remainingTakhmins, so
     * changing it in handleStatic also changes what isPremium returns when the key is missing.
     */
    static int firstTimeChances = 2;

    /**
     * Number of neighbours getTakhminInfo needs before it accepts the strict distance.
     */
    private static int takhminCnt = 5;
    /**
     * Passed as the last argument of inAppPurchase by the buy button; fullpurchaseChances is
     * passed by the full-buy button.
     */
    static int purchaseChances = 5;
    static int fullpurchaseChances = 1000;


    public static boolean handleStatic(final Activity ac, final OnSubmitListener osl, final IInAppBillingService mService, final String key, final String sku) {
        final SharedPreferences sp = ac.getSharedPreferences(purchasePrefs, Context.MODE_PRIVATE);

        // The marker directory on external storage tells whether the free chances were already granted
        if (!fileExists()) {
            // commit writes synchronously, so the getInt just below already sees the two free
            // uses.
            createFile();
            final SharedPreferences.Editor edit = sp.edit();
            edit.putInt(remainingTakhmins, firstTimeChances);
            edit.commit();
        } else {
            // With the marker present, a missing key now reads as zero uses for the rest of the
            // process.
            firstTimeChances = 0;
        }

        if (sp.getInt(remainingTakhmins, firstTimeChances) > 0) {
            AlertDialog.Builder popupBuilder = new AlertDialog.Builder(ac);
            popupBuilder.setTitle(R.string.usetime);
            popupBuilder.setMessage(sp.getInt(remainingTakhmins, firstTimeChances) + " " + ac.getResources().getString(R.string.havetime) + "\n" +
                    ac.getResources().getString(R.string.douwantuse));
            popupBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
            popupBuilder.setPositiveButton(R.string.doit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (osl.todo()) {
                        final SharedPreferences.Editor editor = sp.edit();
                        editor.putInt(remainingTakhmins, sp.getInt(remainingTakhmins, firstTimeChances) - 1);
                        editor.commit();
                    }
                }
            });

            final Dialog d = popupBuilder.create();
            d.show();
        } else if (sp.getBoolean(consumed, false)) {
            // This branch is reached only when the count is zero or less, and the consumed flag is
            // set by setPurchased.
            final InAppPurchaseHandler iaph = new InAppPurchaseHandler(ac, key, sku, packageName, mService, 0);
            iaph.consumePurchase(new ConsumeHandler() {
                @Override
                public void afterConsume(final boolean success) {
                    // The flag is cleared only on a successful consume, so a failed consume is
                    // attempted again on the next call.
                    if (success) {
                        final SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean(consumed, false);
                        editor.commit();
                    }
                }
            });

            // Runs immediately, without waiting for the asynchronous consume and without lowering
            // the count.
            osl.todo();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ac);
            builder.setMessage(ac.getResources().getString(R.string.buyerror));
            builder.setCancelable(true);
            builder.setNegativeButton(ac.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // The button labelled with R.string.cancel also starts a purchase of sku,
                    // passing false and 0 as the last two arguments.
                    final InAppPurchaseHandler iaph = new InAppPurchaseHandler(ac, key, sku, packageName, mService, 0);
                    iaph.inAppPurchase(new RegisterForIapHandler() {
                        @Override
                        public void success() {
                            if (osl.todo()) {
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putInt(remainingTakhmins, sp.getInt(remainingTakhmins, firstTimeChances) - 1);
                                editor.commit();
                            }
                        }

                        // All three fail callbacks leave the preferences unchanged.
                        @Override
                        public void fail(final InAppPurchaseHandler.InAppPurchaseHandlerResponse response) {
                        }
                    }, false, 0);
                }
            });
            builder.setNeutralButton(ac.getResources().getString(R.string.fullbuy), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // The full purchase always uses the fixed sku "takhminfull" with 1000 chances,
                    // whatever sku the caller passed.
                    final InAppPurchaseHandler iaph = new InAppPurchaseHandler(ac, key, "takhminfull", packageName, mService, 0);
                    iaph.inAppPurchase(new RegisterForIapHandler() {
                        @Override
                        public void success() {
                            if (osl.todo()) {
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putInt(remainingTakhmins, sp.getInt(remainingTakhmins, firstTimeChances) - 1);
                                editor.commit();
                            }
                        }

                        @Override
                        public void fail(final InAppPurchaseHandler.InAppPurchaseHandlerResponse response) {
                        }
                    }, true, fullpurchaseChances);
                }
            });
            builder.setPositiveButton(ac.getResources().getString(R.string.buy), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    final InAppPurchaseHandler iaph = new InAppPurchaseHandler(ac, key, sku, packageName, mService, 0);
                    iaph.inAppPurchase(new RegisterForIapHandler() {
                        @Override
                        public void success() {
                            if (osl.todo()) {
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putInt(remainingTakhmins, sp.getInt(remainingTakhmins, firstTimeChances) - 1);
                                editor.commit();
                            }
                        }

                        @Override
                        public void fail(final InAppPurchaseHandler.InAppPurchaseHandlerResponse response) {
                        }
                    }, true, purchaseChances);
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        }

        return false;

    }

    /**
     * Creates the takhmin directory and an empty tmp file inside it; an IOException is only
     * printed.
     */
    private static void createFile() {
        final File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/takhmin");
        if (!dir.exists()) {
            dir.mkdir();
            dir.mkdirs();
        }
        final File f = new File(Environment.getExternalStorageDirectory().getPath() + "/takhmin/tmp");
        if (!f.exists())
            try {
                f.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Only the directory is checked, so it counts as the marker even if the tmp file is absent.
     */
    private static boolean fileExists() {
        final File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/takhmin");
        return dir.exists();
    }

    // Squares the value
    public static float p2(final float f) {
        return f * f;
    }

    /**
     * The key argument is not read; the result is true while the stored count, or firstTimeChances
     * if the key is missing, is above zero.
     */
    public static boolean isPremium(final Activity ac, final String key) {
        SharedPreferences sp = ac.getSharedPreferences(purchasePrefs, Context.MODE_PRIVATE);
        return sp.getInt(remainingTakhmins, firstTimeChances) > 0;
    }

    /**
     * Overwrites the count with timesNumber rather than adding to it, and sets consumed so the
     * next handleStatic call that finds no uses left consumes the purchase.
     */
    public static void setPurchased(final Activity ac, final String key, int timesNumber) {
        SharedPreferences sp = ac.getSharedPreferences(purchasePrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(remainingTakhmins, timesNumber);
        editor.putBoolean(consumed,true);
        editor.commit();
    }

    public static float sqrt(final float f) {
        return (float) Math.sqrt(f);
    }

    /**
     * Example: adabiat 80 against 70 with the other three subjects equal gives 10 squared, which
     * is 100.
     */
    public static float getSumFaseleOmoomi(final Karname k1, final Karname k2) {
        return p2(k1.adabiat - k2.adabiat) + p2(k1.arabi - k2.arabi) + p2(k1.dini - k2.dini) + p2(k1.zaban - k2.zaban);
    }

    /**
     * Unlike getFaseleRiazi, this applies no per-subject cutoff, so any two riazi records get a
     * finite distance.
     */
    public static float tGetFaseleRiazi(final Karname k1, final Karname k2) {
        return abs(getSumFaseleOmoomi(k1, k2) + p2(k1.riazi - k2.riazi) + p2(k1.fizik - k2.fizik) + p2(k1.shimi - k2.shimi));
    }

    // Karnames differing by more than 20 in any subject count as infinitely far apart
    public static float getFaseleRiazi(final Karname k1, final Karname k2) {
        // Only the riazi subjects are checked here; getFasele has already checked the four common
        // ones.
        if (abs(k1.riazi - k2.riazi) > 20 ||
                abs(k1.fizik - k2.fizik) > 20 ||
                abs(k1.shimi - k2.shimi) > 20)
            return inf;
        return abs(getSumFaseleOmoomi(k1, k2) + p2(k1.riazi - k2.riazi) + p2(k1.fizik - k2.fizik) + p2(k1.shimi - k2.shimi));
    }

    public static float tGetFaseleTajrobi(final Karname k1, final Karname k2) {
        return abs(getSumFaseleOmoomi(k1, k2) + p2(k1.zaminshenasi - k2.zaminshenasi) + p2(k1.riaziat - k2.riaziat) + p2(k1.zist - k2.zist) + p2(k1.fiziktaj - k2.fiziktaj) + p2(k1.shimitaj - k2.shimitaj));
    }

    /**
     * Any of the five tajrobi subjects differing by more than 20 gives inf; otherwise the result
     * is the common sum plus the five squares.
     */
    public static float getFaseleTajrobi(final Karname k1, final Karname k2) {
        if (abs(k1.zaminshenasi - k2.zaminshenasi) > 20 ||
                abs(k1.riaziat - k2.riaziat) > 20 ||
                abs(k1.zist - k2.zist) > 20 ||
                abs(k1.fiziktaj - k2.fiziktaj) > 20 ||
                abs(k1.shimitaj - k2.shimitaj) > 20)
            return inf;
        return abs(getSumFaseleOmoomi(k1, k2) + p2(k1.zaminshenasi - k2.zaminshenasi) + p2(k1.riaziat - k2.riaziat) + p2(k1.zist - k2.zist) + p2(k1.fiziktaj - k2.fiziktaj) + p2(k1.shimitaj - k2.shimitaj));
    }

    public static float tGetFaseleEnsani(final Karname k1, final Karname k2) {
        return abs(getSumFaseleOmoomi(k1, k2) + p2(k1.amar - k2.amar) + p2(k1.eghtesad - k2.eghtesad) + p2(k1.adabiattakhas - k2.adabiattakhas) + p2(k1.arabitakhas - k2.arabitakhas) + p2(k1.tarikh - k2.tarikh) + p2(k1.ejtemae - k2.ejtemae) + p2(k1.falsafe - k2.falsafe) + p2(k1.ravanshenasi - k2.ravanshenasi));
    }

    /**
     * The same eight ensani subjects are checked for the cutoff and then summed.
     */
    public static float getFaseleEnsani(final Karname k1, final Karname k2) {
        if (abs(k1.amar - k2.amar) > 20 ||
                abs(k1.eghtesad - k2.eghtesad) > 20 ||
                abs(k1.adabiattakhas - k2.adabiattakhas) > 20 ||
                abs(k1.arabitakhas - k2.arabitakhas) > 20 ||
                abs(k1.falsafe - k2.falsafe) > 20 ||
                abs(k1.ejtemae - k2.ejtemae) > 20 ||
                abs(k1.ravanshenasi - k2.ravanshenasi) > 20 ||
                abs(k1.tarikh - k2.tarikh) > 20)
            return inf;
        return abs(getSumFaseleOmoomi(k1, k2) + p2(k1.amar - k2.amar) + p2(k1.eghtesad - k2.eghtesad) + p2(k1.adabiattakhas - k2.adabiattakhas) + p2(k1.arabitakhas - k2.arabitakhas) + p2(k1.tarikh - k2.tarikh) + p2(k1.ejtemae - k2.ejtemae) + p2(k1.falsafe - k2.falsafe) + p2(k1.ravanshenasi - k2.ravanshenasi));
    }

    public static float abs(final float f) {
        return Math.abs(f);
    }

    /**
     * Records differing in sahmie or reshte never match. Reshte 1 uses the tajrobi subjects, 2
     * uses riazi, and any other value uses ensani, all compared exactly as floats.
     */
    public static float tGetFasele(final Karname k1, final Karname k2) {
        if (k1.sahmie != k2.sahmie || k1.reshte != k2.reshte)
            return inf;

        if (k1.reshte == 1f)
            return tGetFaseleTajrobi(k1, k2);
        else if (k1.reshte == 2f)
            return tGetFaseleRiazi(k1, k2);

        return tGetFaseleEnsani(k1, k2);
    }

    public static float getFasele(final Karname k1, final Karname k2) {
        if (k1.sahmie != k2.sahmie || k1.reshte != k2.reshte)
            return inf;
        // Example: dini 90 against 65 differs by 25, so the pair gets inf before any subject-group
        // sum is computed.
        if (abs(k1.adabiat - k2.adabiat) > 20 ||
                abs(k1.arabi - k2.arabi) > 20 ||
                abs(k1.dini - k2.dini) > 20 ||
                abs(k1.zaban - k2.zaban) > 20)
            return inf;

        if (k1.reshte == 1f)
            return getFaseleTajrobi(k1, k2);
        else if (k1.reshte == 2f)
            return getFaseleRiazi(k1, k2);

        return getFaseleEnsani(k1, k2);
    }

    /**
     * Counts the matches first and then fills an array of exactly that size. rank must be 0
     * through 6, because ranks[rank + 1] is read.
     */
    public static Karname[] getKarname(final ContentValues info, final Context cur, final int rank) {
        final KarnameDbHandle kd = new KarnameDbHandle(cur);
        final Karname[] tkars = (Karname[]) kd.get(info, new Karname(cur));
        int cnt = 0;

        for (int i = 0; i < tkars.length; i++) {
            if (tkars[i].rank >= ranks[rank] && tkars[i].rank <= ranks[rank + 1])
                cnt++;
        }

        final Karname[] kars = new Karname[cnt];

        int cnt1 = 0;
        for (int i = 0; i < tkars.length; i++) {
            if (tkars[i].rank >= ranks[rank] && tkars[i].rank <= ranks[rank + 1])
                kars[cnt1++] = tkars[i];
        }

        return kars;
    }

    /**
     * The row shows the rank cut to an int, and its button opens ShowKarname with the record id
     * under "karnameId".
     */
    public static void addKarnameLayout(final LinearLayout ll, final Karname kar, final Activity ac) {
        final View kl = ((LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.karnamelayout,
                null);
        final TextView tv = (TextView) kl.findViewById(R.id.karnamelayoutrank);
        tv.setText("" + (int) kar.rank);
        final Button bt = (Button) kl.findViewById(R.id.karnamelayoutshow);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                final Intent intent = new Intent(ac, ShowKarname.class);
                intent.putExtra("karnameId", kar.getId());
                ac.startActivity(intent);
            }
        });
        ll.addView(kl);
    }

    public static void addDarsLayout(final LinearLayout ll, final String dars, final float darsad, final Activity ac) {
        final View dl = ((LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.darslayout, null);
        TextView tv = (TextView) dl.findViewById(R.id.darslayoutname);
        tv.setText(dars);
        tv = (TextView) dl.findViewById(R.id.darslayoutdarsad);
        // The percentage is shown with Java's default float formatting.
        tv.setText("" + darsad);
        ll.addView(dl);
    }

    /**
     * The id is sent as a string and the first result is returned, so the query must match at
     * least one row.
     */
    public static DbData getDbDataById(int id, Context current, MainSqliteHelper msh, DbData example) {
        ContentValues information = new ContentValues();
        information.put("id", String.valueOf(id));
        return msh.get(information, example)[0];
    }

    /**
     * Returns the inflated row so the caller can reach its child views after it is added.
     */
    public static View addGetKarname(final LinearLayout ll, final String dars, final Activity ac) {
        final View dl = ((LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.getdarslayout, null);
        final TextView tv = (TextView) dl.findViewById(R.id.darslayoutname);
        tv.setText(dars);
        ll.addView(dl);
        return dl;
    }

    /**
     * Bubble sort by rank, done in place; the same array is returned. Example: 500, 100, 300
     * becomes 100, 300, 500 after the first pass.
     */
    public static Karname[] sortKarname(final Karname[] kars) {
        for (int i = 0; i < kars.length; i++) {
            for (int j = 0; j < kars.length - 1 - i; j++) {
                if (kars[j].rank > kars[j + 1].rank) {
                    final Karname tmp = kars[j];
                    kars[j] = kars[j + 1];
                    kars[j + 1] = tmp;
                }
            }
        }

        return kars;
    }

    public static Karname[] getKarnameHa(final ContentValues info, final Activity ac) {
        return (Karname[]) new KarnameDbHandle(ac).get(info, new Karname(ac));
    }

    /**
     * Sorts the given array in place with ComPair and returns the same array.
     */
    public static Pair<Karname, Float>[] sortPair(final Pair<Karname, Float>[] ps) {
        Arrays.sort(ps, new ComPair());
        return ps;
    }

    /**
     * Uses the distance without per-subject cutoffs over the records getTakhminInfo already
     * loaded.
     */
    public static TakhminInfo tGetTakhminInfo(final Karname kar, final Activity ac, final Karname[] kars) {
        final TakhminInfo ti = new TakhminInfo();
        Pair[] ps = new Pair[kars.length];

        for (int i = 0; i < kars.length; i++)
            ps[i] = new Pair(kars[i], tGetFasele(kar, kars[i]));

        ps = sortPair(ps);
        ti.kars = new ArrayList<Karname>();
        // Only the first takhminCnt sorted pairs are examined; a pair at or above inf / 2 leaves
        // its slot empty instead of letting a later pair in.
        for (int i = 0; i < takhminCnt && i < ps.length; i++) {
            if ((Float) ps[i].second < inf / 2)
                ti.kars.add((Karname) ps[i].first);
        }

        Collections.sort(ti.kars, new ComPairRank());
        // With at most five records, min(6, size - 1) always picks the last one, so the range runs
        // from the first to the last rank after sorting, joined by a fixed separator string.
        ti.rank = (int) (ti.kars.get(0).rank) + "تا" + (int) (ti.kars.get(Math.min(6, ti.kars.size() - 1)).rank);

        return ti;
    }

    public static TakhminInfo getTakhminInfo(final Karname kar, final Activity ac) {
        final TakhminInfo ti = new TakhminInfo();
        final ContentValues info = new ContentValues();
        // Narrows the query to records of the same reshte and sahmie, written as the string form
        // of those fields.
        info.put("reshte", "" + kar.reshte);
        info.put("sahmie", "" + kar.sahmie);

        final Karname kars[] = getKarnameHa(info, ac);

        Pair[] ps = new Pair[kars.length];

        for (int i = 0; i < kars.length; i++) {
            ps[i] = new Pair(kars[i], getFasele(kar, kars[i]));
        }

        ps = sortPair(ps);
        ti.kars = new ArrayList<Karname>();
        for (int i = 0; i < takhminCnt && i < ps.length; i++) {
            if ((Float) ps[i].second < inf / 2)
                ti.kars.add((Karname) ps[i].first);
        }

        // Fall back to the looser distance when too few close matches were found
        if (ti.kars.size() != takhminCnt)
            return tGetTakhminInfo(kar, ac, kars);
        Collections.sort(ti.kars, new ComPairRank());
        ti.rank = (int) (ti.kars.get(0).rank) + "تا" + (int) (ti.kars.get(Math.min(6, ti.kars.size() - 1)).rank);

        return ti;
    }
}
