/*
 * Pins how SchemaHostList merges comma-separated host lists with the DataHost defaults and picks a
 * best host by the https toggle. setUp rewrites DataHost's static lists before each construction,
 * because the constructor takes its defaults from them.
 */
package com.gs.android.dc.domain.model;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemaHostListTest {
    private SchemaHostList hosts;

    @Before
    public void setUp() {
        DataHost.dataHttpHost = "http://a,http://b";
        DataHost.dataHttpsHost = "https://a,https://b,https://c";
        hosts = new SchemaHostList();
    }

    @Test
    public void parseKeepsGivenOrderAndToggleChoosesList() {
        assertEquals("https://a", hosts.bestSchemaHost());
        hosts.setHttpsList("https://x,https://b");
        // Given hosts come first in the given order, then defaults not already present: b is not
        // repeated, so a and c follow.
        assertEquals(asList("https://x", "https://b", "https://a", "https://c"), hosts.getSchemaHostList());
        hosts.setHttpList("http://c");
        hosts.setHttpsToggle(2);
        // Toggle 2 selects the http list, which is merged the same way: c, then defaults a and b.
        assertEquals(asList("http://c", "http://a", "http://b"), hosts.getSchemaHostList());
        assertEquals("http://c", hosts.bestSchemaHost());
        hosts.setHttpsToggle(1);
        assertEquals("https://x", hosts.bestSchemaHost());
    }

    @Test
    public void sortRotatesUntilHostLeads() {
        hosts.sortSchemaHosts("https", "c");
        // The list rotates until the host leads, keeping cyclic order: a, b, c becomes c, a, b.
        assertEquals(asList("https://c", "https://a", "https://b"), hosts.getSchemaHostList());
        hosts.sortSchemaHosts("https", "nowhere");
        hosts.sortSchemaHosts("ftp", "a");
        // An unknown host or an unknown scheme leaves the list unchanged.
        assertEquals(asList("https://c", "https://a", "https://b"), hosts.getSchemaHostList());
        hosts.sortSchemaHosts("http", "b");
        hosts.setHttpsToggle(0);
        assertEquals("http://b", hosts.bestSchemaHost());
    }
}
