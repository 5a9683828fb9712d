/*
 * Unit checks on DownloadInfo: which URL it returns, when it counts as supported, and its status
 * message table.
 */
package com.telvovex.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvovex.sdk.upgrade.download.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoTest {
    @Test
    public void urlFallsBackToBackupAndOutlivesAStatus() {
        DownloadInfo info = new DownloadInfo();
        assertNull(info.getUrl());
        info.setBackupUrl("http://b/");
        // An empty primary URL counts as missing, so getUrl returns the backup.
        info.setUrl("");
        assertEquals("http://b/", info.getUrl());
        info.setUrl("http://a/");
        // Setting a status afterwards leaves the primary URL in place.
        info.setStatus(1002);
        assertEquals("http://a/", info.getUrl());
    }

    @Test
    public void supportedOnPlatform16OrRom1910() {
        DownloadInfo info = new DownloadInfo();
        // With platform 12, ROM 1909 is not supported and ROM 1910 is.
        info.setPlatform(12);
        info.setRomVersion(1909);
        assertFalse(info.isSupported());
        info.setRomVersion(1910);
        assertTrue(info.isSupported());
        // With ROM 0, platform 16 alone is enough.
        info.setRomVersion(0);
        info.setPlatform(16);
        assertTrue(info.isSupported());
    }

    @Test
    public void statusMessages() {
        // Code 0 maps to an empty message, while 1003 and 5 map to the fixed texts given here.
        assertEquals("", DownloadInfo.StatusMessages.getMessage(0));
        assertEquals("未知错误", DownloadInfo.StatusMessages.getMessage(1003));
        assertEquals("暂停中", DownloadInfo.StatusMessages.getMessage(5));
    }
}
