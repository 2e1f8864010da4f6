/*
 * Checks against the real question asset that getQuestions honours the limit, keeps only the asked
 * level and builds four options that include the answer.
 */
package com.midetec.generalknowledgequiz.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.midetec.generalknowledgequiz.model.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class QuestionRepositoryTest {

    @Test
    public void returnsOnlyTheAskedLevelAndNoMoreThanAsked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Delimiting on the start of input makes next() return the whole asset; the leading
        // newline lets the first line also match a search that begins with a newline.
        String lines = "\n" + new Scanner(context.getAssets().open("questions.txt")).useDelimiter("\\A").next();
        assertEquals(3, new QuestionRepository(context).getQuestions(2, 3).size());

        List<Question> level = new QuestionRepository(context).getQuestions(2, 100);
        // A limit of 100 returns every level-2 line, so the asset holds ten of them.
        assertEquals(10, level.size());
        for (Question question : level) {
            assertTrue(lines.contains("\n2|" + question.getText() + "|" + question.getAnswer() + "|"));
            assertEquals(4, question.getOptions().size());
            assertTrue(question.getOptions().contains(question.getAnswer()));
        }
    }
}
