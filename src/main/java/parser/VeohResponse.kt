package parser

/**
 * The captured XHR of Veoh's getVideo call: request.id is the video's id, response.data its details
 * (a map; data.video.title is the title).
 */
class VeohResponse(val request: Request, val response: Response) {
    class Request(val id: String?)
    class Response(val data: Any?)
}
