package com.quanotor;

// Which of the EULA's agree buttons was pressed.
enum EulaChoice {
	AGREE_NONE,
	AGREE_1,
	AGREE_2
}
