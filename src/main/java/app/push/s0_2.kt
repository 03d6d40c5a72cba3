package app.push

/** Placeholder logger of a fresh config: drops every message until setup puts a real logger in its place. */
class s0_2 : q0_2 {
    override fun log(message: String) {}
}
