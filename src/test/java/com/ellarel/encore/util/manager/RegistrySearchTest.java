package com.ellarel.encore.util.manager;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class RegistrySearchTest {

    @After
    public void tearDown() {
        PreferenceManager.addPreference("Browser", null);
        PreferenceManager.addPreference("Viewer", null);
    }

    @Test
    public void preferenceOrDefault() {
        RegistrySearch search = new RegistrySearch();
        assertEquals("netscape", search.getBrowser());
        assertEquals("acroread", search.getViewer());
        search.setBrowser("firefox");
        search.setViewer("evince");
        assertEquals("firefox", search.getBrowser());
        assertEquals("evince", search.getViewer());
        assertEquals("firefox", PreferenceManager.getPreference("Browser"));
        assertEquals("evince", PreferenceManager.getPreference("Viewer"));
    }
}
