package analytics

import com.brimelio.BrimeLioEvent
import com.google.gson.reflect.TypeToken

/** Gson type of one queued SDK event. */
class EventType : TypeToken<BrimeLioEvent>()
