// Stand-in for WorkManager's WorkRequest with its WorkSpec and Constraints.
package work;

import java.util.Set;

public final class WorkRecord {
    public static final class Constraints {
        public final Set<Object> contentUriTriggers;

        public Constraints(Set<Object> contentUriTriggers) {
            this.contentUriTriggers = contentUriTriggers;
        }
    }

    public static final class Spec {
        public final Constraints constraints;

        public Spec(Constraints constraints) {
            this.constraints = constraints;
        }
    }

    public final Spec spec;

    public WorkRecord(Set<Object> contentUriTriggers) {
        spec = new Spec(new Constraints(contentUriTriggers));
    }
}
