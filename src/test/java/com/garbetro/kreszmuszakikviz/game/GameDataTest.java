/*
 * Checks GameData without Android: drawing question ids, and recording answers in the order they
 * come. The first argument to the constructor is the number of questions to draw and the second is
 * the highest id.
 */
package com.garbetro.kreszmuszakikviz.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.stream.IntStream;

public class GameDataTest {

    @Test
    public void drawsTheCountAskedForOfDistinctIdsFromOneToMax() {
        // Drawing all 25 of 25 must give each id from 1 to 25 exactly once, which sorting the copy
        // checks.
        GameData all = new GameData(25, 25);
        all.generateQuestions();
        int[] ids = all.getQuestionIds().clone();
        Arrays.sort(ids);
        assertArrayEquals(IntStream.rangeClosed(1, 25).toArray(), ids);

        GameData some = new GameData(5, 25);
        some.generateQuestions();
        assertEquals(5, some.getQuestionIds().length);
    }

    @Test
    public void keepsTheAnswersInTheOrderTheyCame() {
        GameData data = new GameData(3, 25);
        // Each correctAnswer or wrongAnswer call fills the next answerOrders slot and bumps its
        // counter, while setAnswer stores a given text by question index.
        data.correctAnswer();
        data.wrongAnswer();
        data.correctAnswer();
        data.setAnswer(1, "-");
        assertArrayEquals(new boolean[]{true, false, true}, data.getAnswerOrders());
        assertEquals(2, data.getCorrectAnswers());
        assertEquals(1, data.getWrongAnswers());
        assertEquals("-", data.getAnswer()[1]);
    }
}
