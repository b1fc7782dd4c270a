package app.parser

import app.ads3.AdFormat
import app.ads3.ReportData
import org.json.JSONObject

/** The report data of an ad given as a JSON string (the ReportData keys). */
object ReportDataParser {
    @JvmStatic
    fun parse(json: String, format: AdFormat): ReportData = ReportData(JSONObject(json))
}
