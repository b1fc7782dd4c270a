/*
 * Receives the result of uploading a batch of report records and deletes those records once the
 * upload succeeds. Success means response.c is null and response.d holds a "success" field equal
 * to true. In any other case the records are kept. Case 0 first checks whether logging is disabled
 * and routes any Throwable to ErrorLogger; the other case runs the same steps without those
 * guards.
 */
package app.crashreport

import app.crashreport.model.AnrReportRecord
import app.errors.ErrorLogger
import app.views.ViewFinder
import com.facebook.C_2
import com.facebook.J_2
import org.json.JSONException

/**
 * validReports must be exactly the records sent in the matching upload, because each one is
 * deleted by reportId.
 */
class ReportUploadCallback(val validReports: List<AnrReportRecord>,val caseIndex:Int): C_2 {


    override fun a(response: J_2) {

        when(caseIndex) {
            0->{
                // When the uploader class is disabled, the response is ignored and the records
                // stay.
                if (ErrorLogger.isDisabled(AnrReportUploader::class.java)) return

                try {
                    val error = response.c
                    if(error == null) {
                        val result = response.d
                        try {
                            // getBoolean throws a JSONException when "success" is missing or not a
                            // boolean. That exception is swallowed below, so nothing is deleted.
                            if (result != null && result.getBoolean("success")) {
                                // 上报成功后删除已上报的记录
                                validReports.forEach { r->
                                    ViewFinder.deleteReport(r.reportId)
                                }
                            }
                        } catch (ignore: JSONException) {

                        }

                    }

                } catch (e: Throwable) {
                    // This also catches failures from deleteReport partway through. Records
                    // already deleted stay gone.
                    ErrorLogger.handleError(
                        AnrReportUploader::class.java, e
                    )
                }
            }
            else->{
                // Errors thrown by deleteReport are not caught here and propagate to the caller.
                val error = response.c
                if (error == null) {
                    val result = response.d
                    try {
                        if (result != null && result.getBoolean("success")) {
                            // 上报成功后删除已上报的记录
                            validReports.forEach { r ->
                                ViewFinder.deleteReport(r.reportId)
                            }
                        }
                    } catch (ignore: JSONException) {
                    }
                }
            }
        }
    }
}
