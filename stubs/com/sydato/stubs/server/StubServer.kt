// Stand-in for the app's backend (README.md, Stand-ins): written from the app's Api interfaces, it answers
// them from in-memory state seeded from seed.json.
package com.sydato.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sydato.stubs.push.PushChannels
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

class StubServer private constructor(private val http: HttpServer) {

    /** The base URL, ending in "/". */
    val url = "http://${http.address.hostString}:${http.address.port}/"

    /** Every request served, as "METHOD /path", oldest first. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val gson = Gson()
    private val seed = gson.fromJson(
            javaClass.getResource("seed.json")!!.readText().replace("{host}", url), Seed::class.java)

    private val tokens = ConcurrentHashMap<String, SeedUser>()

    private val routes = listOf(
            Route("POST", "login") { login(it.body(Credentials::class.java)) },
            Route("GET", "users/me") { call -> call.signedIn { it.public() } },
            Route("GET", "users/(\\d+)") { call -> seed.users.find { it.id == call.groups[1].toInt() }?.let { Reply(200, it.public()) } ?: Reply(404, null) },
            Route("GET", "blocklist") { call -> call.signedIn { blocklist(it) } },
            Route("GET", "images/([0-9a-fA-F]{6})\\.png") { image(it.groups[1]) },
            Route("GET", "videos/demo\\.mp4") { Reply(200, javaClass.getResource("demo.mp4")!!.readBytes(), "video/mp4") },
            Route("GET", "app-review/form-url") { Reply(200, mapOf("url" to "${url}app-review/form")) },
            Route("GET", "(app-review/form|legal/terms-of-service|legal/privacy-policy)") { page(it.groups[1]) },
            Route("GET", "guides") { Reply(200, seed.guides.map { mapOf("guideId" to it["guideId"], "version" to it["version"]) }) },
            Route("GET", "guides/(\\d+)") { call -> guide(call.groups[1].toInt())?.let { Reply(200, it) } ?: Reply(404, null) },
            Route("GET", "guides/(\\d+)/attendee") { call -> guide(call.groups[1].toInt())?.let { call.signedIn { user -> attendeeData(user, call.groups[1].toInt()) } } ?: Reply(404, null) },
            Route("POST", "guides/(\\d+)/connections") { call -> badgeOwner(call.body(BadgeScan::class.java).qrBadge)?.let { owner -> call.signedIn { connect(call.groups[1].toInt(), it, owner) } } ?: Reply(404, mapOf("error" to "no attendee with this code")) },
            Route("GET", "surveys/(\\d+)") { call -> call.signedIn { survey(call, it, null) } },
            Route("POST", "surveys/(\\d+)/submissions") { call -> call.signedIn { survey(call, it, call.body(JsonObject::class.java)) } },
            Route("GET", "guides/([0-9]+)/leaderboard/users") { call ->
                guideLeaderboard(call.groups[1]) { Reply(200, leaderboardUsers(it)) } },
            Route("GET", "leaderboards/([0-9]+)/settings") { call ->
                seed.leaderboard.takeIf { it.id.toString() == call.groups[1] }
                        ?.let { Reply(200, mapOf("active" to it.active, "actions" to it.actions)) } ?: notFound() },
            Route("GET", "guides/([0-9]+)/leaderboard/history") { call ->
                guideLeaderboard(call.groups[1]) { board -> call.signedIn { user -> board.history.filter { it.userId == user.id } } } },
            Route("GET", "guides/(\\d+)/attendees") { call -> Reply(200, attendees(call.groups[1].toInt())) },
            Route("GET", "guides/(\\d+)/interests") { call -> Reply(200, seed.interests.filter { it.guideId == call.groups[1].toInt() }) },
            Route("GET", "guides/(\\d+)/connections") { call -> call.signedIn { connections(call.groups[1].toInt(), it) } },
            Route("GET", "guides/(\\d+)/invitations") { call -> call.signedIn { invitations(call.groups[1].toInt(), it) } },
            Route("GET", "guides/[^/]*/albums/(\\d+)/photos") { call -> Reply(200, albumPhotos(call.groups[1].toInt(), call.user?.id)) },
            Route("POST", "albums/(\\d+)/photos") { call -> call.signedIn { upload(call, it) } },
            Route("GET", "albums/uploads/(\\d+)\\.jpg") { call -> uploads[call.groups[1].toInt()]?.let { Reply(200, it, "image/jpeg") } ?: Reply(404, null) },
            Route("POST", "albums/(\\d+)/photos/(\\d+)/like") { call -> call.signedIn { user -> photo(call)?.let { it.likedBy += user.id; Reply(200, null) } ?: Reply(404, null) } },
            Route("DELETE", "albums/(\\d+)/photos/(\\d+)/like") { call -> call.signedIn { user -> photo(call)?.let { it.likedBy -= user.id; Reply(200, null) } ?: Reply(404, null) } },
            Route("DELETE", "albums/(\\d+)/photos/(\\d+)") { call -> call.signedIn { user -> photo(call)?.takeIf { it.authorId == user.id }?.let { seed.album.photos.remove(it); Reply(200, null) } ?: Reply(403, null) } },
            Route("POST", "albums/(\\d+)/photos/(\\d+)/reports") { call -> call.signedIn { user -> photo(call)?.let { photoReports.add(mapOf("photoId" to it.id, "userId" to user.id)); Reply(200, null) } ?: Reply(404, null) } },
            Route("POST", "guides/(\\d+)/meeting-invites") { call -> call.signedIn { meetingInvite(call.groups[1].toInt(), it, call.body(MeetingInvite::class.java)) } },
            Route("GET", "guides/([^/]+)/permissions") { call -> call.signedIn { permissions(it, call.groups[1]) } },
            Route("GET", "guides/([^/]+)/sessions/(\\d+)/capacity") { call -> capacity(call.groups[1], call.groups[2].toLong())?.let { Reply(200, it) } ?: Reply(404, null) },
            Route("POST", "guides/([^/]+)/sessions/(\\d+)/attendance") { call -> call.signedIn { verifyAttendance(call, it) } },
            Route("GET", "guides/[^/]+/comments/([a-z_]+)/(\\d+)") { call -> Reply(200, mapOf("comments" to comments(call.groups[1], call.groups[2].toInt()))) },
            Route("POST", "comments") { call -> call.signedIn { comment(it, call.body(JsonObject::class.java)) } },
            Route("DELETE", "comments/(\\d+)") { call -> call.signedIn { user -> remove(seed.comments) { it.id == call.groups[1].toInt() && it.authorId == user.id } } },
            Route("DELETE", "posts/(\\d+)") { call -> call.signedIn { user -> remove(seed.posts) { it.id == call.groups[1].toInt() && it.authorId == user.id } } },
            Route("POST", "posts/(\\d+)/reports") { call -> call.signedIn { user -> postReports.add(mapOf("postId" to call.groups[1].toInt(), "userId" to user.id)); Reply(200, null) } },
            Route("GET", "guides/[^/]+/likes/([a-z_]+)/(\\d+)") { call -> likedBy(call).toList().let { ids -> Reply(200, mapOf("count" to ids.size, "userList" to ids.map { id -> seed.attendees.find { it.userId == id }?.let { attendee(it) } ?: seed.users.first { it.id == id }.public() })) } },
            Route("POST", "guides/[^/]+/likes/([a-z_]+)/(\\d+)") { call -> call.signedIn { user -> likedBy(call).add(user.id); Reply(200, null) } },
            Route("DELETE", "guides/[^/]+/likes/([a-z_]+)/(\\d+)") { call -> call.signedIn { user -> likedBy(call).remove(user.id); Reply(200, null) } },
            Route("GET", "guides/search") { call -> Reply(200, seed.guideDirectory.filter { it["name"].asString.contains(call.query("q").orEmpty(), ignoreCase = true) }) },
            Route("POST", "guides/passphrase") { call -> seed.privateGuides[call.body(JsonObject::class.java)["passphrase"]?.asString]?.let { Reply(200, it) } ?: Reply(404, mapOf("error" to "no guide has this passphrase")) },
    )

    private fun login(credentials: Credentials): Reply {
        val user = seed.users.find { it.email == credentials.email && it.password == credentials.password }
                ?: return Reply(401, mapOf("error" to "wrong e-mail or password"))
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return Reply(200, mapOf("user" to user.public(), "token" to token))
    }

    private fun blocklist(user: SeedUser) = mapOf(
            "currentUserBanned" to user.banned,
            "listOfBlockedUserIds" to user.blocks,
            "listOfUserIdsBlockingCurrentUser" to seed.users.filter { user.id in it.blocks }.map { it.id })

    private fun attendeeData(user: SeedUser, guideId: Int) =
            mapOf("userId" to user.id, "guideId" to guideId, "qrBadge" to seed.qrBadges[user.id.toString()])

    private fun badgeOwner(qrBadge: String?): SeedUser? = seed.users.find { seed.qrBadges[it.id.toString()] == qrBadge }

    private fun connect(guideId: Int, user: SeedUser, owner: SeedUser) = owner.public().also {
        SeedConnection(guideId, setOf(user.id, owner.id)).let { if (it !in seed.connections) seed.connections.add(it) }
    }
    private fun attendees(guideId: Int) = seed.attendees.filter { it.guideId == guideId }.map { attendee(it) }

    private fun attendee(attendee: SeedAttendee) = seed.users.first { it.id == attendee.userId }.public() +
            mapOf("legacyUserId" to attendee.legacyUserId, "appProfile" to attendee.appProfile, "interests" to attendee.interests)

    private fun attendee(guideId: Int, userId: Int) = seed.attendees.find { it.guideId == guideId && it.userId == userId }?.let { attendee(it) }

    private fun connections(guideId: Int, user: SeedUser) = seed.connections
            .filter { it.guideId == guideId && user.id in it.userIds }
            .mapNotNull { connection -> attendee(guideId, connection.userIds.first { it != user.id }) }

    private fun invitations(guideId: Int, user: SeedUser) = seed.invitations
            .filter { it.guideId == guideId && user.id in listOf(it.inviterId, it.inviteeId) }
            .map { mapOf("inviter" to attendee(guideId, it.inviterId), "invitee" to attendee(guideId, it.inviteeId)) }

    val meetingInvites: MutableList<Map<String, Int>> = Collections.synchronizedList(mutableListOf())

    private fun meetingInvite(guideId: Int, user: SeedUser, invite: MeetingInvite) =
            mapOf("guideId" to guideId, "senderId" to user.id, "recipientId" to invite.recipientId).also { meetingInvites.add(it) }

    private fun albumPhotos(albumId: Int, userId: Int? = null) = synchronized(seed) {
        seed.album.photos.filter { albumId == seed.album.id }.map { photo ->
            val image = if (photo.colour != null) "${url}images/${photo.colour}.png" else "${url}albums/uploads/${photo.id}.jpg"
            mapOf("id" to photo.id, "albumId" to albumId, "url" to image, "small" to image, "medium" to image, "large" to image,
                    "uploaded" to photo.uploaded, "likeCount" to photo.likedBy.size, "isLiked" to (userId in photo.likedBy),
                    "author" to seed.users.first { it.id == photo.authorId }.public(),
                    "username" to seed.users.first { it.id == photo.authorId }.firstName)
        }
    }

    private fun photo(call: Call) = synchronized(seed) { seed.album.photos.find { it.id == call.groups[2].toInt() && seed.album.id == call.groups[1].toInt() } }

    private val uploads = ConcurrentHashMap<Int, ByteArray>()

    val photoReports: MutableList<Map<String, Int>> = Collections.synchronizedList(mutableListOf())

    private fun upload(call: Call, user: SeedUser) = synchronized(seed) {
        val photo = SeedPhoto(seed.album.photos.maxOf { it.id } + 1, user.id, null, System.currentTimeMillis(), mutableSetOf())
        uploads[photo.id] = call.exchange.requestBody.readBytes()
        seed.album.photos.add(photo)
        albumPhotos(call.groups[1].toInt()).first { it["id"] == photo.id }
    }

    val postReports: MutableList<Map<String, Int>> = Collections.synchronizedList(mutableListOf())

    /** The likes of objects that are neither album photos nor posts, by "type/id". */
    private val otherLikes = ConcurrentHashMap<String, MutableSet<Int>>()

    private fun comments(type: String, objectId: Int) = synchronized(seed) {
        seed.comments.filter { it.contentType == type && it.objectId == objectId }.map { comment(it) }
    }

    private fun comment(comment: SeedComment) = mapOf("id" to comment.id, "objectId" to comment.objectId, "text" to comment.text,
            "createdAt" to comment.createdAt, "author" to seed.users.first { it.id == comment.authorId }.public())

    /** A new comment (a PostingPayload); 403 when the user is banned or blocked by the author of what they comment on. */
    private fun comment(user: SeedUser, payload: JsonObject): Reply = synchronized(seed) {
        val type = payload["contentType"].asString.lowercase()
        val objectId = payload["objectId"].asInt
        val authorId = when (type) {
            "album_photo" -> seed.album.photos.find { it.id == objectId }?.authorId
            "comment" -> seed.posts.find { it.id == objectId }?.authorId
            else -> null
        }
        if (user.banned || seed.users.any { it.id == authorId && user.id in it.blocks }) return Reply(403, mapOf("error" to "blocked"))
        val comment = SeedComment((seed.comments.maxOfOrNull { it.id } ?: 0) + 1, type, objectId, user.id,
                payload["text"].asString, System.currentTimeMillis())
        seed.comments.add(comment)
        Reply(200, comment(comment))
    }

    private fun <T> remove(list: MutableList<T>, match: (T) -> Boolean) =
            synchronized(seed) { if (list.removeIf(match)) Reply(200, null) else Reply(403, null) }

    /** Who liked the object of the call's type and id: an album photo (photo or album_photo), a post (comment) or another. */
    private fun likedBy(call: Call): MutableSet<Int> = synchronized(seed) {
        val id = call.groups[2].toInt()
        when (call.groups[1]) {
            "photo", "album_photo" -> seed.album.photos.find { it.id == id }?.likedBy
            "comment" -> seed.posts.find { it.id == id }?.likedBy
            else -> null
        } ?: otherLikes.getOrPut("${call.groups[1]}/$id") { Collections.synchronizedSet(mutableSetOf()) }
    }

    private fun guide(guideId: Int): JsonObject? = seed.guides.find { it["guideId"].asInt == guideId }

    /** Publishes a newer version of the guide, as its organizer would; returns that version. */
    fun publishNewVersion(guideId: Int): Int = synchronized(seed) {
        val guide = guide(guideId)!!
        (guide["version"].asInt + 1).also { guide.addProperty("version", it) }
    }

    private val submissions = ConcurrentHashMap<String, JsonArray>()

    /**
     * The survey of the guide and space in the query with the user's submission about the object
     * (its answers, score and, where the survey shows it, the answer key). A [submission] is stored
     * first: refused with 403 when the survey is closed, and with 409 when given to an older version.
     */
    private fun survey(call: Call, user: SeedUser, submission: JsonObject?): Reply {
        val survey = seed.surveys.find { it["id"].asInt == call.groups[1].toInt() && it["guide"].asString == call.query("guide") }
        if (survey == null || call.query("space") != seed.space["uid"].asString) return Reply(404, null)
        val about = submission?.let { "${it["content_type"].asString}/${it["object_id"].asInt}" }
                ?: "${call.query("content_type")}/${call.query("object_id")}"
        val key = "${user.id}/${survey["id"]}/$about"
        synchronized(seed) {
            if (submission != null) {
                if (!survey["submissionsEnabled"].asBoolean) return Reply(403, mapOf("error" to "submissions are closed"))
                if (submission["version"].asInt != survey["version"].asInt) return Reply(409, mapOf("error" to "the survey has changed"))
                submissions[key] = submission["answers"].asJsonArray
            }
            val answerKey = survey["answerKey"]?.asJsonArray ?: JsonArray()
            val reply = survey.deepCopy().apply { remove("guide"); remove("answerKey"); addProperty("possible_points", answerKey.size()) }
            val answers = submissions[key] ?: return Reply(200, reply)
            val given = answers.associate { it.asJsonObject["questionId"].asInt to it.asJsonObject["value"].asString }
            reply.add("userAnswers", answers)
            reply.addProperty("score", answerKey.count { given[it.asJsonObject["questionId"].asInt] == it.asJsonObject["answer"].asString })
            if (survey["showAnswerKey"].asBoolean) reply.add("answerKeys", answerKey)
            return Reply(200, reply)
        }
    }

    /** The user's stored answers to the survey about the object, as "questionId=value" (null before submitting). */
    fun submission(userId: Int, surveyId: Int, contentType: String, objectId: Int): List<String>? =
            submissions["$userId/$surveyId/$contentType/$objectId"]?.map { "${it.asJsonObject["questionId"]}=${it.asJsonObject["value"].asString}" }

    /** Closes the survey to submissions, as its organizer would. */
    fun closeSurvey(surveyId: Int) = synchronized(seed) { seed.surveys.first { it["id"].asInt == surveyId }.addProperty("submissionsEnabled", false) }

    /** Publishes a changed version of the survey, as its organizer would. */
    fun publishNewSurveyVersion(surveyId: Int) = synchronized(seed) {
        val survey = seed.surveys.first { it["id"].asInt == surveyId }
        survey.addProperty("version", survey["version"].asInt + 1)
    }

    private fun permissions(user: SeedUser, guide: String) = synchronized(seed) { seed.guidePermissions[guide]?.get(user.id.toString()).orEmpty().toList() }

    /** Takes the permission in the guide from the user, as the guide's organizer would. */
    fun revokePermission(userId: Int, guide: String, permission: String) = synchronized(seed) { seed.guidePermissions[guide]?.get(userId.toString())?.remove(permission) }

    private val attendance = ConcurrentHashMap<String, MutableSet<Int>>()

    private fun capacity(guide: String, sessionId: Long) = seed.sessionCapacities[guide]?.get(sessionId.toString())?.let {
        mapOf("sessionId" to sessionId, "attendance" to attendance["$guide/$sessionId"].orEmpty().size, "capacity" to it)
    }

    /**
     * Verifies the attendance of the owner of a scanned badge (staff only, else 403; 404 for an unknown
     * badge); at a full session only a manual verification admits a new attendee. Pushes the new count.
     */
    private fun verifyAttendance(call: Call, user: SeedUser): Reply {
        val (guide, sessionId) = call.groups[1] to call.groups[2].toLong()
        if ("GUIDE_VERIFY_ATTENDEE" !in permissions(user, guide)) return Reply(403, mapOf("error" to "not staff"))
        val scan = call.body(AttendanceScan::class.java)
        val owner = badgeOwner(scan.qrBadge) ?: return Reply(404, mapOf("error" to "no attendee with this code"))
        val verified = attendance.getOrPut("$guide/$sessionId") { Collections.synchronizedSet(HashSet()) }
        val full = capacity(guide, sessionId)?.let { it["attendance"] as Int >= it["capacity"] as Int } ?: false
        if (owner.id !in verified && full && !scan.manual) return Reply(200, mapOf("attendee" to owner.public(), "verified" to false))
        if (verified.add(owner.id)) capacity(guide, sessionId)?.let { PushChannels.trigger("guide-$guide-session-$sessionId", gson.toJson(it)) }
        return Reply(200, mapOf("attendee" to owner.public(), "verified" to true))
    }

    private fun guideLeaderboard(guideId: String, answer: (SeedLeaderboard) -> Reply) =
            seed.leaderboard.takeIf { it.guideId.toString() == guideId }?.let(answer) ?: notFound()

    private fun leaderboardUsers(board: SeedLeaderboard) = board.entries.sortedByDescending { it.points }.map { entry ->
        val user = seed.users.first { it.id == entry.userId }
        mapOf("id" to user.id, "firstName" to user.firstName, "lastName" to user.lastName, "avatarUrl" to user.avatar,
                "score" to entry.points)
    }

    private fun notFound() = Reply(404, mapOf("error" to "no such leaderboard"))

    private fun image(colour: String): Reply {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 64, 64, IntArray(64 * 64) { colour.toInt(16) }, 0, 64)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return Reply(200, png, "image/png")
    }

    private fun page(path: String) =
            Reply(200, "<html><body><h1>${path.substringAfterLast('/')}</h1><p>Stand-in page.</p></body></html>".toByteArray(), "text/html")

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        requests.add("${exchange.requestMethod} /$path")
        val reply = routes.firstNotNullOfOrNull { route ->
            route.path.matchEntire(path)?.takeIf { route.method == exchange.requestMethod }
                    ?.let { route.handle(Call(exchange, it.groupValues)) }
        } ?: Reply(404, mapOf("error" to "no such endpoint"))
        val body = reply.body as? ByteArray ?: gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private inner class Call(val exchange: HttpExchange, val groups: List<String>) {
        fun <T> body(type: Class<T>): T = gson.fromJson(exchange.requestBody.reader(), type)

        fun query(name: String): String? = exchange.requestURI.rawQuery.orEmpty().split('&')
                .map { it.split('=', limit = 2) }.find { it[0] == name }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }

        val user get() = exchange.requestHeaders.getFirst("Authorization")?.let { tokens[it] }

        /** The answer (a Reply, or the body of a 200) for the signed-in [user]; else 401. */
        fun signedIn(answer: (SeedUser) -> Any?): Reply {
            val user = user ?: return Reply(401, mapOf("error" to "not signed in"))
            val answered = answer(user)
            return answered as? Reply ?: Reply(200, answered)
        }
    }

    private class Reply(val status: Int, val body: Any?, val contentType: String = "application/json")

    private class Route(val method: String, path: String, val handle: (Call) -> Reply) {
        val path = Regex(path)
    }

    private class Seed(val users: List<SeedUser>, val guides: List<JsonObject>, val space: JsonObject,
                       val surveys: List<JsonObject>, val leaderboard: SeedLeaderboard,
                       val attendees: List<SeedAttendee>, val interests: List<SeedInterest>,
                       val connections: MutableList<SeedConnection>, val invitations: List<SeedInvitation>,
                       val qrBadges: Map<String, String>, val album: SeedAlbum,
                       val posts: MutableList<SeedPost>, val comments: MutableList<SeedComment>,
                       val guidePermissions: Map<String, Map<String, MutableList<String>>>,
                       val sessionCapacities: Map<String, Map<String, Int>>,
                       val guideDirectory: List<JsonObject>, val privateGuides: Map<String, List<JsonObject>>)

    private class SeedAlbum(val id: Int, val photos: MutableList<SeedPhoto>)

    private class SeedPhoto(val id: Int, val authorId: Int, val colour: String?, val uploaded: Long, val likedBy: MutableSet<Int>)

    private class SeedPost(val id: Int, val authorId: Int, val text: String, val likedBy: MutableSet<Int>)

    private class SeedComment(val id: Int, val contentType: String, val objectId: Int, val authorId: Int, val text: String,
                              val createdAt: Long)

    private class SeedAttendee(val guideId: Int, val userId: Int, val legacyUserId: String, val appProfile: String?,
                               val interests: List<Int>)

    private class SeedInterest(val guideId: Int, val id: Long, val name: String)

    private data class SeedConnection(val guideId: Int, val userIds: Set<Int>)

    private class SeedInvitation(val guideId: Int, val inviterId: Int, val inviteeId: Int)

    private class SeedLeaderboard(val id: Long, val guideId: Long, val active: Boolean, val entries: List<SeedEntry>,
                                  val actions: List<SeedAction>, val history: List<SeedEarning>)

    private class SeedEntry(val userId: Int, val points: Int)

    private class SeedAction(val actionType: String, val points: Int, val frequency: Int, val enabled: Boolean,
                             val formName: Map<String, String>?)

    private class SeedEarning(val userId: Int, val description: String, val points: Int)

    private class SeedUser(val id: Int, val email: String, val password: String, val firstName: String,
                           val lastName: String, val avatar: String, val banned: Boolean, val blocks: List<Int>) {
        fun public() = mapOf("id" to id, "firstName" to firstName, "lastName" to lastName, "avatar" to avatar)
    }

    private class Credentials(val email: String?, val password: String?)

    private class BadgeScan(val qrBadge: String?)
    private class MeetingInvite(val recipientId: Int)

    private class AttendanceScan(val qrBadge: String?, val manual: Boolean)

    companion object {
        @JvmStatic
        fun start(): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = StubServer(http)
            http.createContext("/") { server.serve(it) }
            http.start()
            return server
        }
    }
}
