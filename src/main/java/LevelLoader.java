/**
 * Applies level settings and tile grids read through LevelData to static Game and Player2 state.
 * runCommands walks a byte stream of commands, each followed by a fixed number of operand bytes,
 * and applies only the block at the requested index, scaling several values and adjusting others
 * by Game.difficulty. loadTiles and loadBoard fill the grid of cells x 1..8, y 1..13 from one byte
 * per cell. loadBoard clamps tiles against Game.maxTile, so the command block that sets it is
 * expected to run first.
 */
public final class LevelLoader extends Base {
    /**
     * Maps a stored index to the music id used by command 2 in reverse order: index 0 gives 8 and
     * index 7 gives 1. Any byte outside 0..7 throws ArrayIndexOutOfBoundsException.
     */
    public static final byte[] steps = {8, 7, 6, 5, 4, 3, 2, 1};

    public static void runCommands(int levelIdOffset, int levelIndex) {
        LevelData.load(levelIdOffset);
        int dataIndex = 0;
        // seen counts the block terminators passed so far. objectiveCount counts every command 11
        // met, including those in earlier blocks, so Stats.objectiveAt receives the objective's
        // position within the whole stream.
        int seen = 0;
        int objectiveCount = 0;
        // Command 0 ends a level block; only the block at levelIndex is applied
        while (dataIndex < LevelData.length && seen <= levelIndex) {
            byte cmd = LevelData.data[dataIndex++];
            switch (cmd) {
                // A terminator inside the wanted block returns. Earlier terminators move on to the
                // next block, and if the data ends first the loop condition stops it.
                case 0:
                    if (seen == levelIndex) {
                        return;
                    }
                    seen++;
                    break;
                case 1:
                    if (seen == levelIndex) {
                        Game.startX = LevelData.data[dataIndex++];
                        break;
                    } else {
                        // Operands of blocks that are not wanted are still skipped, which keeps
                        // dataIndex on a command byte. Each case skips exactly as many bytes as it
                        // would read.
                        dataIndex++;
                    }
                    break;
                case 2:
                    if (seen == levelIndex) {
                        Game.musicId = steps[LevelData.data[dataIndex++]];
                        break;
                    } else {
                        dataIndex++;
                    }
                    break;
                case 3:
                    if (seen == levelIndex) {
                        Game.maxTile = LevelData.data[dataIndex++];
                        break;
                    } else {
                        dataIndex++;
                    }
                    break;
                default:
                    DebugLog.log(new StringBuffer().append("Unknown parameter: ").append(cmd).toString());
                    DebugLog.show();
                    break;
                case 5:
                    if (seen == levelIndex) {
                        // Stored in units of a hundred, so a byte of 3 gives a time limit of 300.
                        Game.timeLimit = LevelData.data[dataIndex++] * 10 * 10;
                        break;
                    } else {
                        dataIndex++;
                    }
                    break;
                case 6:
                    if (seen == levelIndex) {
                        Game.lives = LevelData.data[dataIndex++];
                        break;
                    } else {
                        dataIndex++;
                    }
                    break;
                case 7:
                    if (seen == levelIndex) {
                        int k = LevelData.data[dataIndex++];
                        // The first operand picks the counter slot and the second is scaled by
                        // ten; e.g. bytes 2, 5 set counters[2] to 50.
                        Game.counters[k] = LevelData.data[dataIndex++] * 10;
                        break;
                    } else {
                        dataIndex += 2;
                    }
                    break;
                case 8:
                    if (seen == levelIndex) {
                        Game.spawnKind = LevelData.data[dataIndex++];
                        Game.spawnCount = LevelData.data[dataIndex++];
                        // Difficulty 0 adds one spawn, and difficulty 2 removes one but never goes
                        // below 1. Difficulty 1 keeps the stored count.
                        if (Game.difficulty == 0) {
                            Game.spawnCount++;
                            break;
                        } else if (Game.difficulty == 2) {
                            Game.spawnCount = Math.max(1, Game.spawnCount - 1);
                            break;
                        }
                    } else {
                        dataIndex += 2;
                    }
                    break;
                case 9:
                    if (seen == levelIndex) {
                        Game.speedA = LevelData.data[dataIndex++];
                        // speedA and speedB are adjusted in opposite directions for each
                        // difficulty, and each is kept at 5 or more when lowered. For example, a
                        // stored 8 becomes 5 for speedA on difficulty 0 and 13 on difficulty 2.
                        if (Game.difficulty == 0) {
                            Game.speedA = Math.max(5, Game.speedA - 5);
                            break;
                        } else if (Game.difficulty == 2) {
                            Game.speedA += 5;
                            break;
                        }
                    } else {
                        dataIndex++;
                    }
                    break;
                case 10:
                    if (seen == levelIndex) {
                        Game.speedB = LevelData.data[dataIndex++];
                        if (Game.difficulty == 0) {
                            Game.speedB += 5;
                            break;
                        } else if (Game.difficulty == 2) {
                            Game.speedB = Math.max(5, Game.speedB - 5);
                            break;
                        }
                    } else {
                        dataIndex++;
                    }
                    break;
                case 11:
                    if (seen == levelIndex) {
                        Game.objectiveValue = Game.useAltStats ? Stats.objectiveFor(levelIdOffset) : Stats.objectiveAt(levelIdOffset, objectiveCount);
                        // The six operands are read by offset without advancing, and the last two
                        // are scaled by ten. The shared advance after the if then skips all six,
                        // for wanted and unwanted blocks alike.
                        Objective.start(LevelData.data[dataIndex], LevelData.data[dataIndex + 1], LevelData.data[dataIndex + 2], LevelData.data[dataIndex + 3], LevelData.data[dataIndex + 4] * 10, LevelData.data[dataIndex + 5] * 10);
                    }
                    objectiveCount++;
                    dataIndex += 6;
                    break;
                case 12:
                    if (seen == levelIndex) {
                        Game.spawnPos = LevelData.data[dataIndex++];
                        byte paletteIndex = LevelData.data[dataIndex++];
                        // A palette index of -1 is kept as is. Otherwise it is shifted and wrapped
                        // into 0..maxTile-2; e.g. index 2, colorShift 3 and maxTile 6 give 5 % 5 =
                        // 0. A maxTile of 1 makes the modulus zero, which throws
                        // ArithmeticException.
                        if (paletteIndex != -1 && Game.colorShift > 0) {
                            paletteIndex = (byte) ((paletteIndex + Game.colorShift) % (Game.maxTile - 1));
                        }
                        Game.spawnIndex = paletteIndex;
                        break;
                    } else {
                        dataIndex += 2;
                    }
                    break;
                case 13:
                    if (seen == levelIndex) {
                        // Stored in tens. Difficulty 0 adds 10, and difficulty 2 subtracts 10 with
                        // a floor of 10; e.g. a byte of 4 gives 50 or 30.
                        Game.dropDelay = LevelData.data[dataIndex++] * 10;
                        if (Game.difficulty == 0) {
                            Game.dropDelay += 10;
                            break;
                        } else if (Game.difficulty == 2) {
                            Game.dropDelay = Math.max(10, Game.dropDelay - 10);
                            break;
                        }
                    } else {
                        dataIndex++;
                    }
                    break;
                case 14:
                    if (seen == levelIndex) {
                        Game.bonusX = LevelData.data[dataIndex++];
                        Game.bonusY = LevelData.data[dataIndex++];
                        break;
                    } else {
                        dataIndex += 2;
                    }
                    break;
                case 15:
                    if (seen == levelIndex) {
                        Game.gravity = LevelData.data[dataIndex++];
                        break;
                    } else {
                        dataIndex++;
                    }
                    break;
            }
        }
    }

    public static void loadTiles(int levelIdOffset) {
        LevelData.load(196608 + levelIdOffset);
        int index = 0;
        // The first two bytes are header values, so the 104 tile bytes start at index 2.
        byte anchor = LevelData.data[index++];
        Game.seed = LevelData.data[index++];
        // Difficulty 0 gives no anchor (-1), 1 uses the file's anchor byte and 2 uses the seed
        // byte. Other difficulty values leave Game.anchor unchanged.
        switch (Game.difficulty) {
            case 0:
                Game.anchor = -1;
                break;
            case 1:
                Game.anchor = anchor;
                break;
            case 2:
                Game.anchor = Game.seed;
                break;
        }
        // Rows y 1..13 form the outer loop and columns x 1..8 the inner one, so the data is stored
        // row by row. Each cell's flags are reset to the default.
        for (int y = 1; y < 14; y++) {
            for (int x = 1; x < 9; x++) {
                Screen screen = Player2.cellAt(x, y);
                screen.setTile(LevelData.data[index++]);
                screen.flags = (byte) Player2.defaultFlag;
            }
        }
    }

    /**
     * The map group is not consulted when special is true.
     */
    public static void loadSpecialLevel(int levelIdOffset) {
        loadBoard(0, levelIdOffset, true);
    }

    /**
     * The level offset is passed as the map group, which selects the resource range in loadBoard.
     */
    public static void loadStage(int levelIdOffset, int stageIndex) {
        loadBoard(levelIdOffset, stageIndex, false);
    }

    public static void loadBoard(int mapGroup, int mapIndex, boolean special) {
        // Cleared here but not set again by this method.
        Player2.boardReady = false;
        if (special) {
            // Group 1 maps sit 13 ids after group 0, so group 1 index 0 loads 65549. For any other
            // group nothing is loaded, and the grid is filled from the data LevelData already
            // holds.
            LevelData.load(131072 + mapIndex);
        } else if (mapGroup == 0) {
            LevelData.load(65536 + mapIndex);
        } else if (mapGroup == 1) {
            LevelData.load(65536 + 13 + mapIndex);
        }
        int index = 0;
        for (int y = 1; y < 14; y++) {
            for (int x = 1; x < 9; x++) {
                Screen screen = Player2.cellAt(x, y);
                screen.setTile(LevelData.data[index++]);
                // Tiles at or above maxTile are clamped to the highest allowed value; e.g. maxTile
                // 6 turns a 9 into 5. maxTile should therefore be set, as by command 3 of
                // runCommands, before this call.
                if (screen.tile >= Game.maxTile) {
                    screen.tile = (byte) (Game.maxTile - 1);
                }
                screen.flags = (byte) Player2.defaultFlag;
                // Special boards give the top six rows, y 1..6, the alternate flag for the default
                // flag instead.
                if (special && y < 7) {
                    screen.flags = (byte) Player2.altFlags[Player2.defaultFlag];
                }
            }
        }
    }
}
