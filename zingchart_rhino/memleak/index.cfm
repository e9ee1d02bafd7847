<!DOCTYPE html>
<html>
<head><title>Memory leak check</title></head>
<body>
<cfchart/>
</body>
</html>
