// Stand-in for a media session controller: its player and the current media id.
package media

class SessionController(@JvmField val player: Player) {
    @JvmField var currentId: String? = null

    open class Player {
        @JvmField val state = State()
        @JvmField var stateChanged = false

        open fun update() {}
    }

    class State {
        @JvmField val overrides = Overrides()
    }

    class Overrides {
        @JvmField val entries = HashMap<Int, Int>()
    }
}
