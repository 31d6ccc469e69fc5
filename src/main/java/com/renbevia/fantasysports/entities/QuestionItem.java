/*
 * Holds one question and its answer as Jackson binds them from the FAQ list; other keys are
 * ignored, and an absent key leaves its field null.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One FAQ entry of partners/{id}/faqs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionItem {

    @JsonProperty("question")
    private String question;

    @JsonProperty("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
