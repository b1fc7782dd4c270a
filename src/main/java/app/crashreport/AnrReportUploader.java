/*
 * Collects report files from the reports directory and turns each file into a record. It keeps the
 * records that are valid and passes them, with a CrashReportComparator, through CollectionsKt.S.
 * Up to the first five results go into a JSON array sent under "anr_reports", with a callback that
 * receives the whole list. It returns early when ErrorLogger.shouldSkip or H_2.C() is true. Any
 * Throwable goes to ErrorLogger.handleThrowable rather than to the caller.
 */
package app.crashreport;

import app.helper.AppUtils;
import app.web.CrashReportComparator;

import ranges.IndexIterator;
import ranges.RangeUtil;

import filters.CrashFileFilter;

import com.facebook.internal.H_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;

import records.AnrReportRecord;

import logging.ErrorLogger;

import reports.ViewFinder;

public abstract class AnrReportUploader {
    public static final AtomicBoolean sending = new AtomicBoolean(false);

    public static final void sendAnrReports() {
        if (ErrorLogger.shouldSkip(AnrReportUploader.class)) {
            return;
        }
        try {
            if (H_2.C()) {
                return;
            }
            File directory = ViewFinder.getReportsDirectory();
            CrashFileFilter crashFileFilter = new CrashFileFilter(6);
            File[] fileArr = new File[0];
            // A missing directory leaves the empty array, so an empty report is still sent.
            if (directory != null) {
                File[] listFiles = directory.listFiles(crashFileFilter);
                // File.listFiles returns null when the path is not a directory or cannot be read.
                if (listFiles == null) {
                    listFiles = new File[0];
                }
                fileArr = listFiles;
            }
            ArrayList arrayList = new ArrayList(fileArr.length);
            for (File file : fileArr) {
                arrayList.add(AppUtils.createReportFromFile(file));
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : arrayList) {
                if (((AnrReportRecord) obj).isValid()) {
                    arrayList2.add(obj);
                }
            }
            List reports = CollectionsKt.S(new CrashReportComparator(13), arrayList2);
            // Send at most the first five reports
            JSONArray jSONArray = new JSONArray();
            // With 8 reports the bound is min(8, 5) = 5; with 3 it is 3.
            IndexIterator it = RangeUtil.until(0, Math.min(reports.size(), 5)).iterator();
            while (it.hasMore) {
                jSONArray.put(reports.get(it.nextInt()));
            }
            // The callback gets every report in the list, not only the ones put in the array.
            ViewFinder.sendReports("anr_reports", jSONArray, new ReportUploadCallback(reports, 0));
        } catch (Throwable th) {
            ErrorLogger.handleThrowable(AnrReportUploader.class, th);
        }
    }
}
