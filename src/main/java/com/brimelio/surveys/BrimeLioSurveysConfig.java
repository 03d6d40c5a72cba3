package com.brimelio.surveys;

/** Surveys options of the SDK. */
public final class BrimeLioSurveysConfig {
}
