package dd;

/**
 * The surveys delegate of the SDK.
 */
public interface SurveysDelegate {
}
