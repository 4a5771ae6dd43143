/*
 * Keeps two ordered pools of scheme-qualified hosts, one for http and one for https, and answers
 * from whichever pool the https toggle selects. Both pools start from the comma-separated DataHost
 * strings. setHttpList and setHttpsList move supplied entries to the front, and sortSchemaHosts
 * rotates a given host into first place so that bestSchemaHost returns it. Every public method is
 * synchronized on the instance, so the toggle and both lists are read and reordered under one
 * lock.
 */
package com.gs.android.dc.domain.model;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

public class SchemaHostList {
    private boolean isHttps = true;
    private LinkedList<String> httpList = new LinkedList<>();
    private LinkedList<String> httpsList = new LinkedList<>();

    public SchemaHostList() {
        String[] httpArr = DataHost.dataHttpHost.split(",");
        String[] httpsArr = DataHost.dataHttpsHost.split(",");
        httpList.addAll(Arrays.asList(httpArr));
        httpsList.addAll(Arrays.asList(httpsArr));
        // When this platform check is true, the http pool is replaced by an empty list, so only
        // https entries remain unless setHttpList adds some later.
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            httpList = new LinkedList<>();
        }
    }

    public synchronized SchemaHostList setHttpList(String list) {
        parse(httpList, list);

        return this;
    }

    public synchronized SchemaHostList setHttpsList(String list) {
        parse(httpsList, list);

        return this;
    }

    /**
     * Only the value 1 selects https; 0 or any other number selects the http pool.
     */
    public synchronized void setHttpsToggle(int value) {
        isHttps = (value == 1);
    }

    public synchronized ArrayList<String> getSchemaHostList() {
        if (isHttps) {
            return new ArrayList<>(httpsList);
        } else {
            return new ArrayList<>(httpList);
        }
    }

    public synchronized void sortSchemaHosts(String schema, String host) {
        if ((!TextUtils.isEmpty(schema)) && (!TextUtils.isEmpty(host))) {
            String sh = schema + "://" + host;
            LinkedList<String> list = null;
            if (TextUtils.equals(schema.toLowerCase(Locale.getDefault()), "http")) {
                list = this.httpList;
            }
            else if (TextUtils.equals(schema.toLowerCase(Locale.getDefault()), "https")) {
                list = this.httpsList;
            }
            sort(list, sh);
        }
    }

    // Rotates the list until the given schema host is at the front
    private void sort(LinkedList<String> list, String schemaHost) {
        if (list == null) {
            return;
        }

        // The size is captured once, so at most len rotations happen, and an absent host brings
        // the list back to its starting order. Example: [a, b, c] with target c becomes [b, c, a],
        // then [c, a, b], and stops.
        int len = list.size();
        for (int i = 0; i < len; ++i) {
            String first = list.getFirst();
            if (TextUtils.equals(first, schemaHost)) {
                break;
            }
            list.addLast(first);
            list.removeFirst();
        }
    }

    public synchronized String bestSchemaHost() {
        if (isHttps) {
            // get(0) throws IndexOutOfBoundsException when the selected pool is empty.
            return httpsList.get(0);
        } else {
            return httpList.get(0);
        }
    }

    // Moves the comma-separated hosts to the front, keeping their given order
    private void parse(LinkedList<String> schemaHostList, String sh) {
        String[] arr = sh.split(",");
        // Processing from last to first with addFirst is what preserves that order. Example: pool
        // [a, b, c] with "c,x" gives [x, a, b, c], then [c, x, a, b].
        for (int i = arr.length - 1; i >= 0; --i) {
            String item = arr[i];
            if (schemaHostList.contains(item)) {
                schemaHostList.remove(item);
            }
            schemaHostList.addFirst(item);
        }
    }
}
