/*
 * Maps integer ids either to Activity classes or to classes of type i, then acts on a given id. An
 * Activity class is started with an Intent built from the stored context. For an i class, an
 * instance is placed into the R.id.content container through a transaction taken from the manager
 * that the context's b_() returns. Callers fill the table with chained register calls before
 * calling navigate, and instances can be reused through a per-class cache when cacheFragments is
 * set.
 */
package org.briritia.domometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.b.i;
import android.support.v4.b.t;

import java.util.HashMap;

import org.briritia.domometer.lite.R;

public final class FragmentNavigator {

    /**
     * Fills both directions of the mapping; registering an id again replaces its class in
     * fragmentClassById, but the old class keeps its entry in fragmentClassToId.
     */
    public final FragmentNavigator register(final int id, final Class<? extends i> fragmentClass) {
        fragmentClassById.put(id, fragmentClass);
        fragmentClassToId.put(fragmentClass, id);
        return this;
    }

    /**
     * Activity entries take priority, so an id found in both maps opens the activity, and an id
     * found in neither does nothing.
     */
    public final void navigate(final int id) {
        if (activityClassById.containsKey(id)) {
            openActivity(activityClassById.get(id));
        } else if (fragmentClassById.containsKey(id)) {
            showFragment(fragmentClassById.get(id));
        }
    }

    public final Class<? extends i> getCurrentFragmentClass() {
        return fragmentManager.a(containerId).getClass();
    }

    public final void showFragment(final Class<? extends i> fragmentClass) {
        final i fragment = createFragment(fragmentClass);

        // The transaction gets containerId with the instance from createFragment, then the simple
        // class name, so a class named MonthFragment passes the string "MonthFragment".
        final t transaction = fragmentManager.a();
        transaction.a();
        transaction.b(containerId, fragment);
        transaction.a(fragment.getClass().getSimpleName());
        transaction.b();
    }

    public final void openActivity(final Class<? extends Activity> activityClass) {
        final Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

    private i createFragment(final Class<? extends i> fragmentClass) {
        i fragment = null;
        // A cached entry is used only while cacheFragments is true, and with caching off every
        // call builds a new instance; with caching on, a null from a failed instantiation is
        // cached as well, so later calls return null without trying again.
        if (cacheFragments && fragmentCache.containsKey(fragmentClass)) {
            fragment = fragmentCache.get(fragmentClass);
        } else {
            try {
                fragment = fragmentClass.newInstance();
            } catch (final Exception exc) {
                // the fragment stays null if it can't be instantiated
            }
            if (cacheFragments) {
                fragmentCache.put(fragmentClass, fragment);
            }
        }
        return fragment;
    }

    public FragmentNavigator(final android.support.v4.b.j context) {
        this.context         = context;
        this.fragmentManager = context.b_();
        this.containerId     = R.id.content;
    }

    final HashMap<Class<? extends i>, Integer>       fragmentClassToId = new HashMap<Class<? extends i>, Integer>();
    final HashMap<Integer, Class<? extends Activity>>    activityClassById = new HashMap<Integer, Class<? extends Activity>>();
    private final HashMap<Integer, Class<? extends i>> fragmentClassById  = new HashMap<Integer, Class<? extends i>>();
    private final HashMap<Class<? extends i>, i>    fragmentCache     = new HashMap<Class<? extends i>, i>();
    Class<? extends i> currentFragmentClass = null;
    private Context                                    context        = null;
    private int                                        containerId    = -1;
    android.support.v4.b.n                                       fragmentManager = null;

    /**
     * Off by default and package-private, so same-package code can turn it on; it must be set
     * before the first createFragment call for a class if that instance is to be cached.
     */
    boolean                                            cacheFragments = false;

}
